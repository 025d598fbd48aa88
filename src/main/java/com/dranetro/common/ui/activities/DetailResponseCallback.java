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
        activity.showProgress(true, false, "");
    }

    public void onDetailResponse(DetailResult response) {
        if (activity.sessionHandler != null && !activity.rejectAction())
            activity.sessionHandler.post(new PostDetailResponse(this, response));
    }
}
