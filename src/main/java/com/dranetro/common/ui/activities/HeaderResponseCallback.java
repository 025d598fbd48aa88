/*
 * Receives a JobResponse for a header request and clears the progress UI at once. It then posts a
 * PostHeaderResponse so that ApplyHeaderResponse forwards the response with the false flag on the
 * UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import models.JobResponse;

class HeaderResponseCallback implements ResultCallback {
    final StartActivity activity;

    HeaderResponseCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onHeaderResponse((JobResponse) result);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, false, "");
    }

    public void onHeaderResponse(JobResponse response) {
        // The clear runs in this method itself, before the handler and finishing checks, so it
        // happens even when the response is dropped.
        activity.clearProgressUI();
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new PostHeaderResponse(this, response));
    }
}
