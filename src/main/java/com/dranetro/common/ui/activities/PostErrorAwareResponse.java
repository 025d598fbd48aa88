/*
 * Carries a BaseResponse from ErrorAwareResponseCallback and, when the handler runs it, schedules
 * ApplyErrorAwareResponse through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import base.BaseResponse;

class PostErrorAwareResponse implements Runnable {
    final ErrorAwareResponseCallback callback;
    final BaseResponse response;

    PostErrorAwareResponse(ErrorAwareResponseCallback callback, BaseResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyErrorAwareResponse(this));
    }
}
