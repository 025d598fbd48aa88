/*
 * Receives an attachment result, casts it to ErrorResponse and posts it to the activity's handler,
 * which hands it through AttachmentDelivery and AttachmentUiTask to ResumeActivity.applyAttachment
 * on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import app.response.ErrorResponse;

class AttachmentCallback implements ResultCallback {

    final ResumeActivity activity;

    AttachmentCallback(ResumeActivity outer) {
        activity = outer;
    }

    @Override
    public void onResult(Object response) {
        // The cast throws ClassCastException for any other type; a null response passes through.
        deliverAttachment((ErrorResponse) response);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, true, message != null ? message : "");
    }

    public void deliverAttachment(ErrorResponse response) {
        // Results that arrive with no handler, or after the activity is finishing or stopped, are
        // dropped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new AttachmentDelivery(this, response));
        }
    }
}
