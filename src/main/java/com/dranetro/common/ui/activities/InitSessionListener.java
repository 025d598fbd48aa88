package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;
import response.VosLoginResponse;

class InitSessionListener implements ResultCallback<VosLoginResponse> {
    final StartActivity activity;

    InitSessionListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(VosLoginResponse response) {
        postResult(response);
    }

    @Override
    public void onStart(String error) {
        // When six flags exist, errors mark slot 1, not slot 2 as login and registration do.
        if(this.activity.failureFlags != null && this.activity.failureFlags.length >= 6){
            this.activity.failureFlags[1] = true;
        }
        // The second flag stays false here.
        activity.onStepFinished(true, false,  "");
    }

    public void postResult(VosLoginResponse response) {
        if (activity.handler != null && !activity.isClosed()) {
            activity.handler.post(new InitSessionPoster(this, response));
        }
    }
}
