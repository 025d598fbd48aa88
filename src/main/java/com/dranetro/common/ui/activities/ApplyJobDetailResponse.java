/*
 * On the UI thread, passes the DetailResult from PostJobDetailResponse to
 * StartActivity.forwardJobDetailSearchResult, and does nothing if the activity is finishing or
 * stopped.
 */
package com.dranetro.common.ui.activities;

class ApplyJobDetailResponse implements Runnable {
    final PostJobDetailResponse outer;

    ApplyJobDetailResponse(PostJobDetailResponse outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        StartActivity.forwardJobDetailSearchResult(outer.callback.activity, outer.response);
    }
}
