/*
 * Forwards the InfoResponse from PostSessionResponse to
 * StartActivity.forwardEmployerResearchResult on the UI thread, and returns early if the activity
 * is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

class ApplySessionResponse implements Runnable {
    final PostSessionResponse outer;

    ApplySessionResponse(PostSessionResponse outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        StartActivity.forwardEmployerResearchResult(outer.callback.activity, outer.response);
    }
}
