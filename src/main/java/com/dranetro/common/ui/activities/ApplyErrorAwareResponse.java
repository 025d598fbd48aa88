/*
 * Applies a BaseResponse from PostErrorAwareResponse once it reaches the UI thread, and skips all
 * of it when the activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import core.StringResources;

import app.res.ResourceIds2;

class ApplyErrorAwareResponse implements Runnable {
    final PostErrorAwareResponse outer;

    ApplyErrorAwareResponse(PostErrorAwareResponse outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        // a response the activity could not handle is shown as an error message
        if (!outer.callback.activity.parseTaskResponse(outer.response, false, true)) {
            // The title comes from the errorTitle resource and the body is the response's own
            // message; the session dialog with code 8 follows this message.
            StringResources.Dialogs.showMessage(outer.callback.activity, StringResources.getString(outer.callback.activity, ResourceIds2.errorTitle), outer.response.getMessage());
            outer.callback.activity.generateSessionDialog(8);
        }
    }
}
