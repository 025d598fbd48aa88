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
        // Slot 2 is marked only when at least six flags exist. A null or shorter array is skipped.
        if(this.activity.failureFlags != null && this.activity.failureFlags.length >= 6){
            this.activity.failureFlags[2] = true;
        }
        // Unlike most listeners here, this error path passes true as the second flag.
        activity.onStepFinished(true, true,  "");
    }

    public void postResult(DistanceSorter sorter) {
        if (activity.handler != null && !activity.isClosed()) {
            activity.handler.post(new LoginResultPoster(this, sorter));
        }
    }
}
