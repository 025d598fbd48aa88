/*
 * Holds the DistanceSorter from ResultResponseCallback and, once the handler runs it, schedules
 * ApplyResultResponse through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.DistanceSorter;

class PostResultResponse implements Runnable {
    final ResultResponseCallback callback;
    final DistanceSorter response;

    PostResultResponse(ResultResponseCallback callback, DistanceSorter response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyResultResponse(this));
    }
}
