/*
 * Receives a DetailResult and posts it through PostJobDetailCallback, so that
 * ApplyJobDetailCallback passes it to forwardJobDetailTaskResult on the UI thread. Nothing is
 * posted when there is no handler or while the activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import results.DetailResult;

class JobDetailCallback implements ResultCallback {
    final StartActivity activity;

    JobDetailCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onJobDetailResult((DetailResult) result);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, false, "");
    }

    public void onJobDetailResult(DetailResult response) {
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new PostJobDetailCallback(this, response));
    }
}
