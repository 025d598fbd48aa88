/*
 * Holds the JobResponse from HeaderResponseCallback and, when the handler runs it, passes
 * ApplyHeaderResponse to runOnUiThread for the UI-thread forward.
 */
package com.dranetro.common.ui.activities;

import models.JobResponse;

class PostHeaderResponse implements Runnable {
    final HeaderResponseCallback callback;
    final JobResponse response;

    PostHeaderResponse(HeaderResponseCallback callback, JobResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyHeaderResponse(this));
    }
}
