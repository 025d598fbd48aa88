/*
 * On the UI thread, forwards the DistanceSorter held by PostResultResponse to
 * StartActivity.forwardSessionResourceResult unless the activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

class ApplyResultResponse implements Runnable {
    final PostResultResponse outer;

    ApplyResultResponse(PostResultResponse outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        StartActivity.forwardSessionResourceResult(outer.callback.activity, outer.response);
    }
}
