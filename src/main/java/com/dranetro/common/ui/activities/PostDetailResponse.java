/*
 * Posted to the activity's uiHandler with a DetailResult, it passes ApplyDetailResponse to
 * runOnUiThread, which runs it at once when already on the UI thread.
 */
package com.dranetro.common.ui.activities;

import results.DetailResult;

class PostDetailResponse implements Runnable {
    final DetailResponseCallback callback;
    final DetailResult response;

    PostDetailResponse(DetailResponseCallback callback, DetailResult response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyDetailResponse(this));
    }
}
