/*
 * Runs on uiHandler and drops the downloaded PDF URI when the activity's context is missing;
 * otherwise it schedules PdfViewRunnable.
 */
package R;

import android.net.Uri;

class PdfUriPoster implements Runnable {

	final PdfViewTask task;
	final Uri uri;

	PdfUriPoster(PdfViewTask b, Uri uri) {
		task = b;
		this.uri = uri;
	}

	@Override
	public void run() {
		if (task.activity.isContextMissing()) return;

		task.activity.runOnUiThread(new PdfViewRunnable(this));
	}

}
