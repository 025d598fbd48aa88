package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;
import results.DistanceSorter;

class RegistrationResultListener implements ResultCallback<DistanceSorter> {
    final StartActivity activity;

    RegistrationResultListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(DistanceSorter sorter) {
        postResult(sorter);
    }

    @Override
    public void onStart(String error) {
        // Marks the running search the same way as the login listener: slot 2, guarded by the six-element
        // length check.
        if(this.activity.taskStates != null && this.activity.taskStates.length >= 6){
            this.activity.taskStates[2] = true;
        }
        // On start, true is passed as the second flag to onNotifySessionState.
        activity.onNotifySessionState(true, true,  "");
    }

    public void postResult(DistanceSorter sorter) {
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new RegistrationResultPoster(this, sorter));
        }
    }
}
