/*
 * Receives search responses from a ResultCallback and passes them to the activity's UI handler as
 * a DataResultPoster. That poster later reaches DataResultRunnable on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;
import search.SearchRequestResponse;

class DataResultListener implements ResultCallback<SearchRequestResponse> {
    final StartActivity activity;

    DataResultListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SearchRequestResponse response) {
        postResult(response);
    }

    /**
     * On start the progress shows with the second flag false and an empty message.
     */
    @Override
    public void onStart(String error) {
        activity.onNotifySessionState(true, false,  "");
    }

    public void postResult(SearchRequestResponse response) {
        // A response is dropped when the handler is null or the activity is finishing or stopped,
        // so nothing is queued for a screen that is going away.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new DataResultPoster(this, response));
        }
    }
}
