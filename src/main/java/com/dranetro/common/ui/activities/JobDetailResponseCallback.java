/*
 * Handles a DetailResult on the job-detail search path. onResult casts it, and onJobDetailResponse
 * posts a PostJobDetailResponse so that ApplyJobDetailResponse forwards it to
 * forwardJobDetailSearchResult, unless the handler is null or the activity is finishing.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import results.DetailResult;

class JobDetailResponseCallback implements ResultCallback {
    final StartActivity activity;

    JobDetailResponseCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onJobDetailResponse((DetailResult) result);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, false, "");
    }

    public void onJobDetailResponse(DetailResult response) {
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new PostJobDetailResponse(this, response));
    }
}
