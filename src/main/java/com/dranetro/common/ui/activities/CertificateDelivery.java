package com.dranetro.common.ui.activities;

import results.ResumeResult;

/**
 * Runs from the activity's handler and moves the stored ResumeResult on to the UI thread inside a
 * CertificateUiTask.
 */
class CertificateDelivery implements Runnable {

    final CertificateCallback callback;
    final ResumeResult result;

    CertificateDelivery(CertificateCallback cb, ResumeResult r) {
        callback = cb;
        result = r;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new CertificateUiTask(this));
    }
}
