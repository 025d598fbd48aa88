/*
 * Last step of the JobDetailCallback chain: on the UI thread, and only while the activity is not
 * finishing or stopped, it logs the step and passes the DetailResult to
 * StartActivity.forwardJobDetailTaskResult.
 */
package com.dranetro.common.ui.activities;

import core.Logger;

class ApplyJobDetailCallback implements Runnable {
    final PostJobDetailCallback outer;

    ApplyJobDetailCallback(PostJobDetailCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- run --- applyJobDetailTaskResult");
        StartActivity.forwardJobDetailTaskResult(outer.callback.activity, outer.response);
    }
}
