/*
 * Delivers a JobResponse from PostJobResponse to StartActivity.forwardMessagesResult with the flag
 * true, and is skipped when the activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

class ApplyJobResponse implements Runnable {
    final PostJobResponse outer;

    ApplyJobResponse(PostJobResponse outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        StartActivity.forwardMessagesResult(outer.callback.activity, outer.response, true);
    }
}
