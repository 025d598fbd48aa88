/*
 * Callback for the remote script SearchTask in loadJsConfig. onStart calls
 * onNotifySessionState(true, false, ""), and onResult posts the SearchResult through uiHandler
 * unless the handler is null or the context is missing.
 */
package R;

import results.SearchResult;

import app.certificates.ResultCallback;

class RemoteJsCallback implements ResultCallback {

	final BaseWebActivity activity;

	RemoteJsCallback(BaseWebActivity l_) {
		activity = l_;
	}

	@Override
	public void onResult(Object f_) {
		deliverResult((SearchResult) f_);
	}

	@Override
	public void onStart(String loadingType) {
		activity.onNotifySessionState(true, false, "");
	}

	public void deliverResult(SearchResult f_) {
		if (activity.uiHandler != null && !activity.isContextMissing()) {
			activity.uiHandler.post(new RemoteJsPoster(this, f_));
		}
	}

}
