/*
 * Runs on uiHandler and schedules ViewDocumentRunnable with the fetched path on the UI thread.
 */
package R;

class ViewDocumentPoster implements Runnable {

	final ViewDocumentTask task;
	final String result;

	ViewDocumentPoster(ViewDocumentTask h, String s) {
		task = h;
		result = s;
	}

	@Override
	public void run() {
		task.activity.runOnUiThread(new ViewDocumentRunnable(this));
	}

}
