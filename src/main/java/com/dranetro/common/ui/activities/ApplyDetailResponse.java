/*
 * Final step of the detail chain: on the UI thread, hands the DetailResult held by
 * PostDetailResponse to StartActivity.forwardProcessedHeaderResults unless the activity is
 * finishing or stopped.
 */
package com.dranetro.common.ui.activities;

class ApplyDetailResponse implements Runnable {
    final PostDetailResponse outer;

    ApplyDetailResponse(PostDetailResponse outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        StartActivity.forwardProcessedHeaderResults(outer.callback.activity, outer.response);
    }
}
