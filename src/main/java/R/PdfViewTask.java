/*
 * Background download behind viewPdfInApp. It reads the stored session id, downloads the URL
 * through DocumentDownloader with it, and on success posts the URI to uiHandler for PdfUriPoster.
 * On a null URI it logs and calls onSupportUpdateProgressUI(0) instead, so nothing is opened.
 */
package R;

import core.StringResources;
import core.Logger;

import downloads.DocumentDownloader;

import android.net.Uri;

class PdfViewTask implements Runnable {

	final BaseWebActivity activity;
	final String fileProvider;
	final String url;

	PdfViewTask(BaseWebActivity l_, String strProvider,
		String strUrl)
	{
		activity = l_;
		fileProvider = strProvider;
		url = strUrl;
	}

	@Override
	public void run() {
		String s = StringResources.CenterSelectionStore.getUserSession(activity).getSessionId();

		// Only whether the session id exists is logged, never its value.
		Logger.getInstance().debug(
			"WbImAty",
			"viewSosaAppPdf - strSid present:"+(s != null)
		);

		final Uri fileUri = new DocumentDownloader(
			activity.getApplicationContext(),
			fileProvider
		).download(url, s, true);

		Logger.getInstance().debug(
			"WbImAty",
			"viewSosaAppPdf - fileUri:"+
				((fileUri != null)
				 	?fileUri
					:""
				)
		);

		if (fileUri != null) {
			if (activity.uiHandler == null)
				return;
			activity.uiHandler.post(new PdfUriPoster(this, fileUri));
		} else {
			Logger.getInstance().info(
				"WbImAty",
				"viewSosaAppPdf - viewDocument ---- fileUri is null"
			);
			// Any thread may call this: it posts the hide to the UI thread.
			activity.onSupportUpdateProgressUI(0);
		}
	}

}
