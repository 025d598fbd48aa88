package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import models.JobResponse;

class JobResponseCallback implements ResultCallback {
    final StartActivity activity;

    JobResponseCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onJobResponse((JobResponse) result);
    }

    @Override
    public void onStart(String message) {
        activity.showProgress(true, false, "");
    }

    public void onJobResponse(JobResponse response) {
        activity.hideProgress();
        if (activity.sessionHandler != null && !activity.rejectAction())
            activity.sessionHandler.post(new PostJobResponse(this, response));
    }
}
