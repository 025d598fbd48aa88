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
        activity.showProgress(true, true, "");
    }

    public void onErrorAwareResponse(BaseResponse response) {
        activity.showProgress(false, false, "");
        if (activity.sessionHandler != null && !activity.rejectAction())
            activity.sessionHandler.post(new PostErrorAwareResponse(this, response));
    }
}
