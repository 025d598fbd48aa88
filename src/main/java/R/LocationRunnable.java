/*
 * Applies the response on the UI thread through BaseWebActivity.applyUiInstructions.
 */
package R;

class LocationRunnable implements Runnable {

	final LocationPoster poster;

	LocationRunnable(LocationPoster v) {
		poster = v;
	}

	@Override
	public void run() {
		BaseWebActivity.callApplyUiInstructions(
			poster.task.activity,
			poster.result
		);
	}

}
