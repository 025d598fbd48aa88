/*
 * Runs from the activity's handler and moves the stored response on to the UI thread inside an
 * AttachmentUiTask.
 */
package com.dranetro.common.ui.activities;

import app.response.ErrorResponse;

class AttachmentDelivery implements Runnable {

    final AttachmentCallback callback;
    final ErrorResponse response;

    AttachmentDelivery(AttachmentCallback cb, ErrorResponse r) {
        callback = cb;
        response = r;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new AttachmentUiTask(this));
    }
}
