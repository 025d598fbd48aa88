package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;
import results.DistanceSorter;

class ProfileResultListener implements ResultCallback<DistanceSorter> {
    final StartActivity activity;

    ProfileResultListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(DistanceSorter sorter) {
        postResult(sorter);
    }

    /**
     * On start the progress shows with the second flag false, and no task flag is set.
     */
    @Override
    public void onStart(String error) {
        activity.onNotifySessionState(true, false,  "");
    }

    /**
     * The result is dropped when there is no handler or the activity is closed.
     */
    public void postResult(DistanceSorter sorter) {
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new ProfileResultPoster(this, sorter));
        }
    }
}
