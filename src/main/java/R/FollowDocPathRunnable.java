/*
 * Passes the fetched document path, which may be null or blank, to applyProcuredResources.
 */
package R;

class FollowDocPathRunnable implements Runnable {

	final FollowDocPathPoster poster;

	FollowDocPathRunnable(FollowDocPathPoster a) {
		poster = a;
	}

	@Override
	public void run() {
		BaseWebActivity.callApplyProcuredResources(
			poster.task.activity,
			poster.result
		);
	}

}
