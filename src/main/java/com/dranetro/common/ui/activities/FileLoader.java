/*
 * Loads a file through CertificateStore on whichever thread runs it, then posts the result to the
 * activity's handler as a FileLoadDelivery.
 */
package com.dranetro.common.ui.activities;

import certificates.CertificateStore;

import files.FileSource;

import results.FileResult;

class FileLoader implements Runnable {

    final ResumeActivity activity;
    final FileSource source;
    final String path;
    final boolean cached;

    FileLoader(ResumeActivity outer, FileSource s, String p, boolean c) {
        activity = outer;
        source = s;
        path = p;
        cached = c;
    }

    @Override
    public void run() {
        // The load happens before the activity check below, so a file may be read and its result
        // then dropped.
        FileResult result = CertificateStore.loadFile(activity.getApplicationContext(), source, path);
        // No handler, or an activity that is finishing or stopped, ends the task without delivery.
        if (activity.isFinishingOrStopped() || activity.uiHandler == null) return;
        activity.uiHandler.post(new FileLoadDelivery(this, result));
    }
}
