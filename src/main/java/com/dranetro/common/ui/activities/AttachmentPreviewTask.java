/*
 * Resolves an attachment to a Uri and opens it: run builds a SearchSession from the query and
 * attachment, then gives its result to AttachmentPreviewLaunch on the UI thread.
 */
package com.dranetro.common.ui.activities;

import documents.SearchSession;

import android.net.Uri;

import app.messages.MessageAttachment;

class AttachmentPreviewTask implements Runnable {

    final ResumeActivity activity;
    final String query;
    final MessageAttachment attachment;
    final String fileName;
    final int requestCode;

    AttachmentPreviewTask(ResumeActivity outer, String q, MessageAttachment att, String fn, int rc) {
        activity = outer;
        query = q;
        attachment = att;
        fileName = fn;
        requestCode = rc;
    }

    @Override
    public void run() {
        // Returns before resolving if the activity is finishing or stopped or has no application
        // context, so no viewer opens.
        if (activity.isFinishingOrStopped() || activity.isFinishing() || activity.getApplicationContext() == null) return;
        SearchSession session = new SearchSession(activity.getApplicationContext(),
                query, attachment);
        Uri uri = session.resolve();
        activity.runOnUiThread(new AttachmentPreviewLaunch(this, uri));
    }
}
