package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import app.response.InfoResponse;

class SessionResponseCallback implements ResultCallback {
    final StartActivity activity;

    SessionResponseCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onResponse((InfoResponse) result);
    }

    @Override
    public void onStart(String message) {
        activity.showProgress(true, false, "");
    }

    public void onResponse(InfoResponse response) {
        if (activity.sessionHandler != null && !activity.rejectAction())
            activity.sessionHandler.post(new PostSessionResponse(this, response));
    }
}
