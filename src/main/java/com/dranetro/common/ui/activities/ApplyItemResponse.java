/*
 * Hands the DistanceSorter from PostItemResponse to StartActivity.forwardJobSearchResult, with no
 * finishing-or-stopped check.
 */
package com.dranetro.common.ui.activities;

class ApplyItemResponse implements Runnable {
    final PostItemResponse outer;

    ApplyItemResponse(PostItemResponse outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        StartActivity.forwardJobSearchResult(outer.callback.activity, outer.response);
    }
}
