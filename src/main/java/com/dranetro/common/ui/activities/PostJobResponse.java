/*
 * Carries a JobResponse from JobResponseCallback and, once the handler runs it, schedules
 * ApplyJobResponse through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import models.JobResponse;

class PostJobResponse implements Runnable {
    final JobResponseCallback callback;
    final JobResponse response;

    PostJobResponse(JobResponseCallback callback, JobResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyJobResponse(this));
    }
}
