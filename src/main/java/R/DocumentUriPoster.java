/*
 * Runs from uiHandler and passes the URI on to DocumentUriDeliver through runOnUiThread.
 */
package R;

import android.net.Uri;

class DocumentUriPoster implements Runnable {

	final DocumentUriTask task;
	final Uri uri;

	DocumentUriPoster(DocumentUriTask a, Uri uri) {
		task = a;
		this.uri = uri;
	}

	@Override
	public void run() {
		task.activity.runOnUiThread(new DocumentUriDeliver(this));
	}

}
