/*
 * Receives a JobResponse and clears the progress UI straight away. It then posts a PostJobResponse
 * so that ApplyJobResponse forwards the response with the true flag on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import models.JobResponse;

class JobResponseCallback implements ResultCallback {
    final StartActivity activity;

    JobResponseCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onJobResponse((JobResponse) result);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, false, "");
    }

    public void onJobResponse(JobResponse response) {
        // Progress is cleared even when the response is then dropped because the handler is
        // missing or the activity is finishing.
        activity.clearProgressUI();
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new PostJobResponse(this, response));
    }
}
