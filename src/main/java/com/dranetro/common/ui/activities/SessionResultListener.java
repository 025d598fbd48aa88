/*
 * Callback for a DistanceSorter result that shows progress on start without touching taskStates.
 * Each result is passed through SessionResultPoster to forwardAltSessionResult on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;
import results.DistanceSorter;

class SessionResultListener implements ResultCallback<DistanceSorter> {
    final StartActivity activity;

    SessionResultListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(DistanceSorter sorter) {
        postResult(sorter);
    }

    @Override
    public void onStart(String error) {
        activity.onNotifySessionState(true, false,  "");
    }

    public void postResult(DistanceSorter sorter) {
        // Results are dropped when the handler is null or the activity is finishing or stopped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new SessionResultPoster(this, sorter));
        }
    }
}
