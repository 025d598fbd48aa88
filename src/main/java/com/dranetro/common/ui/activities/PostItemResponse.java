/*
 * Holds the DistanceSorter from ItemResponseCallback and, once the handler runs it, schedules
 * ApplyItemResponse through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.DistanceSorter;

class PostItemResponse implements Runnable {
    final ItemResponseCallback callback;
    final DistanceSorter response;

    PostItemResponse(ItemResponseCallback callback, DistanceSorter response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyItemResponse(this));
    }
}
