/*
 * Holds the DetailResult from JobDetailResponseCallback and, when the handler runs it, passes
 * ApplyJobDetailResponse to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.DetailResult;

class PostJobDetailResponse implements Runnable {
    final JobDetailResponseCallback callback;
    final DetailResult response;

    PostJobDetailResponse(JobDetailResponseCallback callback, DetailResult response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyJobDetailResponse(this));
    }
}
