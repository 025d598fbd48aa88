/*
 * Worker for getDocument action 0. It fetches the document for the URL through CertificateService
 * with the provider string and posts the resulting path to uiHandler; without a handler, the path
 * is dropped.
 */
package R;

import certificates.CertificateService;

class ViewDocumentTask implements Runnable {

	final BaseWebActivity activity;
	final String url;
	final String fileProvider;

	ViewDocumentTask(BaseWebActivity l_, String strUrl,
		String strProvider)
	{
		activity = l_;
		url = strUrl;
		fileProvider = strProvider;
	}

	@Override
	public void run() {
		final String path = CertificateService.fetchDocument(
			activity.getApplicationContext(),
			url,
			fileProvider
		);

		if (activity.uiHandler != null) {
			activity.uiHandler.post(new ViewDocumentPoster(this, path));
		}
	}

}
