/*
 * On the UI thread, forwards the JobResponse carried by PostHeaderResponse to
 * StartActivity.forwardMessagesResult with false, unless the activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

class ApplyHeaderResponse implements Runnable {
    final PostHeaderResponse outer;

    ApplyHeaderResponse(PostHeaderResponse outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        StartActivity.forwardMessagesResult(outer.callback.activity, outer.response, false);
    }
}
