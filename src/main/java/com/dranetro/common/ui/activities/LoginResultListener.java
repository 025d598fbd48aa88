/*
 * Callback for a DistanceSorter result. On start it marks task slot 2 and shows progress; each
 * result is passed through LoginResultPoster to forwardStartupJobSearchResult on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;
import results.DistanceSorter;

class LoginResultListener implements ResultCallback<DistanceSorter> {
    final StartActivity activity;

    LoginResultListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(DistanceSorter sorter) {
        postResult(sorter);
    }

    @Override
    public void onStart(String error) {
        // A null taskStates, or one with fewer than six entries, is left unmarked.
        if(this.activity.taskStates != null && this.activity.taskStates.length >= 6){
            this.activity.taskStates[2] = true;
        }
        // Unlike most listeners here, this start hook passes true as the second flag.
        activity.onNotifySessionState(true, true,  "");
    }

    public void postResult(DistanceSorter sorter) {
        // Results are dropped when the handler is null or the activity is finishing or stopped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new LoginResultPoster(this, sorter));
        }
    }
}
