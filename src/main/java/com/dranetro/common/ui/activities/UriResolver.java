/*
 * Resolves a path and name to a Uri through CertificateStore on whichever thread runs it, then
 * sends it through UriDelivery and UriUiTask to ResumeActivity.openUri.
 */
package com.dranetro.common.ui.activities;

import certificates.CertificateStore;

import android.net.Uri;

class UriResolver implements Runnable {

    final ResumeActivity activity;
    final String path;
    final String name;

    UriResolver(ResumeActivity outer, String p, String n) {
        activity = outer;
        path = p;
        name = n;
    }

    @Override
    public void run() {
        Uri uri = CertificateStore.resolveUri(activity.getApplicationContext(), path, name);
        // The resolved Uri is dropped when there is no handler or the activity is finishing or
        // stopped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new UriDelivery(this, uri));
        }
    }
}
