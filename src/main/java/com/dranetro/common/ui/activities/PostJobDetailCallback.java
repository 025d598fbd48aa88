/*
 * Carries the DetailResult from JobDetailCallback through the handler, then schedules
 * ApplyJobDetailCallback with runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.DetailResult;

class PostJobDetailCallback implements Runnable {
    final JobDetailCallback callback;
    final DetailResult response;

    PostJobDetailCallback(JobDetailCallback callback, DetailResult response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyJobDetailCallback(this));
    }
}
