/*
 * Callback whose BaseResponse may carry an error. onStart reports session state true, while
 * onErrorAwareResponse reports false and posts a PostErrorAwareResponse so that
 * ApplyErrorAwareResponse can check the response on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import base.BaseResponse;

class ErrorAwareResponseCallback implements ResultCallback {
    final StartActivity activity;

    ErrorAwareResponseCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onErrorAwareResponse((BaseResponse) result);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, true, "");
    }

    public void onErrorAwareResponse(BaseResponse response) {
        // This false call pairs with the true call in onStart, and it comes before the handler
        // check, so it runs even when the response is then dropped.
        activity.onNotifySessionState(false, false, "");
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new PostErrorAwareResponse(this, response));
    }
}
