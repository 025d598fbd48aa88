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
        activity.showProgress(true, false, "");
    }

    public void onHeaderResponse(JobResponse response) {
        activity.hideProgress();
        if (activity.sessionHandler != null && !activity.rejectAction())
            activity.sessionHandler.post(new PostHeaderResponse(this, response));
    }
}
