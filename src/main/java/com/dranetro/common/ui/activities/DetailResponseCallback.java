/*
 * Starts the three-step hand-off for detail results. onResult casts the result to DetailResult,
 * and onDetailResponse posts a PostDetailResponse to the uiHandler, which later runs
 * ApplyDetailResponse.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import results.DetailResult;

class DetailResponseCallback implements ResultCallback {
    final StartActivity activity;

    DetailResponseCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onDetailResponse((DetailResult) result);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, false, "");
    }

    public void onDetailResponse(DetailResult response) {
        // Without a handler, or with the activity finishing, the result is dropped silently.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new PostDetailResponse(this, response));
    }
}
