/*
 * Background job for getDocument action 1. It fetches a content URI for the URL using the module's
 * document token and the provider string, then posts it through uiHandler. When the handler is
 * null or the context is missing, nothing further runs.
 */
package R;

import certificates.CertificateService;

import android.net.Uri;

class DocumentUriTask implements Runnable {

	final BaseWebActivity activity;
	final String url;
	final String fileProvider;

	DocumentUriTask(BaseWebActivity l_, String strUrl,
		String strProvider)
	{
		activity = l_;
		url = strUrl;
		fileProvider = strProvider;
	}

	@Override
	public void run() {
		final Uri fileUri = CertificateService.fetchDocumentUri(
			activity.getApplicationContext(),
			activity.moduleConfig.getDocumentToken(),
			url,
			fileProvider
		);

		if (activity.uiHandler != null && !activity.isContextMissing()) {
			activity.uiHandler.post(new DocumentUriPoster(this, fileUri));
		}
	}

}
