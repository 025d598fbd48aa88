/*
 * Hands an attachment result back to its callback: run posts an UploadUiTask for this delivery
 * onto the UI thread of the activity the callback holds.
 */
package com.dranetro.common.ui.activities;

import app.messages.MessageAttachment;

class UploadDelivery implements Runnable {

    final AttachmentCallback callback;
    final MessageAttachment result;

    UploadDelivery(AttachmentCallback cb, MessageAttachment r) {
        callback = cb;
        result = r;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new UploadUiTask(this));
    }
}
