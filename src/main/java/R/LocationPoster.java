/*
 * Carries a ReemploymentResponse from uiHandler into runOnUiThread, where LocationRunnable applies
 * it.
 */
package R;

import results.ReemploymentResponse;

class LocationPoster implements Runnable {

	final LocationCallback task;
	final ReemploymentResponse result;

	LocationPoster(LocationCallback v, ReemploymentResponse t) {
		task = v;
		result = t;
	}

	@Override
	public void run() {
		task.activity.runOnUiThread(new LocationRunnable(this));
	}

}
