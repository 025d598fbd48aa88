/*
 * Receives an InfoResponse and posts it in a PostSessionResponse to the uiHandler, from which
 * ApplySessionResponse forwards it to forwardEmployerResearchResult. The response is dropped when
 * there is no handler or while the activity is finishing.
 */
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
        activity.onNotifySessionState(true, false, "");
    }

    public void onResponse(InfoResponse response) {
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new PostSessionResponse(this, response));
    }
}
