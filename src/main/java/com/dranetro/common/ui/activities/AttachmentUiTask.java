/*
 * Last step of the attachment chain, applying the response held by its AttachmentDelivery on the
 * UI thread.
 */
package com.dranetro.common.ui.activities;

class AttachmentUiTask implements Runnable {

    final AttachmentDelivery delivery;

    AttachmentUiTask(AttachmentDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.applyAttachment(delivery.callback.activity, delivery.response);
    }
}
