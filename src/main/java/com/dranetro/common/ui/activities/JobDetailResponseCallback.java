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
        activity.showProgress(true, false, "");
    }

    public void onJobDetailResponse(DetailResult response) {
        if (activity.sessionHandler != null && !activity.rejectAction())
            activity.sessionHandler.post(new PostJobDetailResponse(this, response));
    }
}
