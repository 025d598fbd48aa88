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
        // Marks failures the same way as the login listener: slot 2, guarded by the six-element
        // length check.
        if(this.activity.failureFlags != null && this.activity.failureFlags.length >= 6){
            this.activity.failureFlags[2] = true;
        }
        // On error, true is passed as the second flag to onStepFinished.
        activity.onStepFinished(true, true,  "");
    }

    public void postResult(DistanceSorter sorter) {
        if (activity.handler != null && !activity.isClosed()) {
            activity.handler.post(new RegistrationResultPoster(this, sorter));
        }
    }
}
