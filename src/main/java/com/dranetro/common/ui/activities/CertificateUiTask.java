/*
 * Last step of the certificate chain, handing the delivered result to
 * ResumeActivity.applyCertificate on the UI thread.
 */
package com.dranetro.common.ui.activities;

class CertificateUiTask implements Runnable {

    final CertificateDelivery delivery;

    CertificateUiTask(CertificateDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.applyCertificate(delivery.callback.activity, delivery.result);
    }
}
