/*
 * Moves the remote script result from uiHandler onto the UI thread by scheduling RemoteJsRunnable.
 */
package R;

import results.SearchResult;

class RemoteJsPoster implements Runnable {

	final RemoteJsCallback task;
	final SearchResult result;

	RemoteJsPoster(RemoteJsCallback d, SearchResult b) {
		task = d;
		result = b;
	}

	@Override
	public void run() {
		task.activity.runOnUiThread(new RemoteJsRunnable(this));
	}

}
