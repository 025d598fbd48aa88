package com.dranetro.common.ui.activities;

import core.IntentRouter;
import core.Logger;

import android.net.Uri;

class AttachmentPreviewLaunch implements Runnable {

    final AttachmentPreviewTask task;
    final Uri uri;

    AttachmentPreviewLaunch(AttachmentPreviewTask t, Uri u) {
        task = t;
        uri = u;
    }

    @Override
    public void run() {
        Logger.getInstance().log("DEV", "previewAttachment --- VIEW DOCUMENT, " + "uri:" + (uri != null ? uri.toString() : ""));
        // A null Uri is passed as an empty string, so the viewer is always opened.
        IntentRouter.openDocumentViewer(task.activity, (uri != null ? uri.toString() : ""));
    }
}
