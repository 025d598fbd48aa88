/*
 * Receives the ReemploymentTask outcome for requestLocationData. onStart calls
 * onNotifySessionState(true, false, ""), and onResult casts the result and posts it through
 * uiHandler, which is skipped when the handler is null or the context is missing.
 */
package R;

import results.ReemploymentResponse;

import app.certificates.ResultCallback;

class LocationCallback implements ResultCallback {

	final BaseWebActivity activity;

	LocationCallback(BaseWebActivity l_) {
		activity = l_;
	}

	@Override
	public void onResult(Object o_) {
		deliverResult((ReemploymentResponse) o_);
	}

	@Override
	public void onStart(String loadingType) {
		activity.onNotifySessionState(true, false, "");
	}

	public void deliverResult(ReemploymentResponse g_) {
		if (activity.uiHandler != null && !activity.isContextMissing()) {
			activity.uiHandler.post(new LocationPoster(this, g_));
		}
	}

}
