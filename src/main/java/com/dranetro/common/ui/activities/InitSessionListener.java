/*
 * Callback for the session-initialization login response. On start it marks task slot 1 and shows
 * progress; on a result it posts the response through InitSessionPoster to InitSessionRunnable on
 * the UI thread.
 */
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
        // When six flags exist, the start marks slot 1, not slot 2 as login and registration do.
        if(this.activity.taskStates != null && this.activity.taskStates.length >= 6){
            this.activity.taskStates[1] = true;
        }
        activity.onNotifySessionState(true, false,  "");
    }

    public void postResult(VosLoginResponse response) {
        // Nothing is posted when the handler is missing or the activity is finishing or stopped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new InitSessionPoster(this, response));
        }
    }
}
