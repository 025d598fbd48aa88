/*
 * Runs on uiHandler and forwards the fetched path to FollowDocPathRunnable through runOnUiThread.
 */
package R;

class FollowDocPathPoster implements Runnable {

	final FollowDocPathTask task;
	final String result;

	FollowDocPathPoster(FollowDocPathTask f, String s) {
		task = f;
		result = s;
	}

	@Override
	public void run() {
		task.activity.runOnUiThread(new FollowDocPathRunnable(this));
	}

}
