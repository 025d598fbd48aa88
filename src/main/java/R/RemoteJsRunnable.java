/*
 * Hands the remote script result to applyLocalJs on the UI thread.
 */
package R;

class RemoteJsRunnable implements Runnable {

	final RemoteJsPoster poster;

	RemoteJsRunnable(RemoteJsPoster d) {
		poster = d;
	}

	@Override
	public void run() {
		BaseWebActivity.callApplyLocalJs(
			poster.task.activity,
			poster.result
		);
	}

}
