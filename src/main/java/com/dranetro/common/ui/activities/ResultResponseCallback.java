/*
 * Receives a DistanceSorter and, when the activity has a handler and is not finishing or stopped,
 * posts a PostResultResponse. ApplyResultResponse later forwards it to
 * forwardSessionResourceResult on the UI thread; otherwise the result is dropped.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import results.DistanceSorter;

class ResultResponseCallback implements ResultCallback {
    final StartActivity activity;

    ResultResponseCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onResultResponse((DistanceSorter) result);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, false, "");
    }

    public void onResultResponse(DistanceSorter response) {
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new PostResultResponse(this, response));
    }
}
