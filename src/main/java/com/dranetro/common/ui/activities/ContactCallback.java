/*
 * Receives a contact result, casts it to ResumeResponse and posts it through ContactDelivery and
 * ContactUiTask to ResumeActivity.applyResume on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import app.response.ResumeResponse;

class ContactCallback implements ResultCallback {

    final ResumeActivity activity;

    ContactCallback(ResumeActivity outer) {
        activity = outer;
    }

    @Override
    public void onResult(Object response) {
        // The cast throws ClassCastException for any other type; a null response passes through.
        deliverContact((ResumeResponse) response);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, true, message != null ? message : "");
    }

    public void deliverContact(ResumeResponse response) {
        // Nothing is posted without a handler or once the activity is finishing or stopped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new ContactDelivery(this, response));
        }
    }
}
