/*
 * UI-thread step that gives its UploadDelivery's activity and result to
 * ResumeActivity.applyUpload.
 */
package com.dranetro.common.ui.activities;

class UploadUiTask implements Runnable {

    final UploadDelivery delivery;

    UploadUiTask(UploadDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.applyUpload(delivery.callback.activity, delivery.result);
    }
}
