/*
 * Worker started by followDocPath. It fetches the document for the URL through CertificateService
 * and posts the resulting path to uiHandler; with no handler, the result is dropped.
 */
package R;

import certificates.CertificateService;

class FollowDocPathTask implements Runnable {

	final BaseWebActivity activity;
	final String url;
	final String fileProvider;

	FollowDocPathTask(BaseWebActivity l_, String strUrl, String strProvider) {
		activity = l_;
		url = strUrl;
		fileProvider = strProvider;
	}

	@Override
	public void run() {
		final String s = CertificateService.fetchDocument(
			activity.getApplicationContext(),
			url,
			fileProvider
		);

		if (activity.uiHandler != null) {
			activity.uiHandler.post(new FollowDocPathPoster(this, s));
		}
	}

}
