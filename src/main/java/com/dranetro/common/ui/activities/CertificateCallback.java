/*
 * Receives a certificate result, casts it to ResumeResult and posts it through CertificateDelivery
 * and CertificateUiTask to ResumeActivity.applyCertificate on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import results.ResumeResult;

class CertificateCallback implements ResultCallback {

    final ResumeActivity activity;

    CertificateCallback(ResumeActivity outer) {
        activity = outer;
    }

    @Override
    public void onResult(Object result) {
        // The cast throws ClassCastException for any other type; a null result passes through.
        deliverCertificate((ResumeResult) result);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, true, message != null ? message : "");
    }

    public void deliverCertificate(ResumeResult result) {
        // Nothing is posted without a handler or once the activity is finishing or stopped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new CertificateDelivery(this, result));
        }
    }
}
