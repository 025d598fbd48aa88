/*
 * Applies the job-header list loaded by LoadListTask on the UI thread. It updates the login UI
 * with code 17, then hands the list, possibly shortened, to StartActivity.forwardUpdateJobCount.
 */
package com.dranetro.common.ui.activities;

import core.AppConfig;

class ApplyListResult implements Runnable {
    final PostListResult outer;

    ApplyListResult(PostListResult outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        outer.callback.activity.updateLoginUI(17);
        // long lists are cut down unless the configuration allows all entries
        if (!AppConfig.getInstance().isUnrestricted() && outer.results.size() > 5)
            StartActivity.forwardUpdateJobCount(outer.callback.activity, outer.results.subList(0, 5));
        else
            StartActivity.forwardUpdateJobCount(outer.callback.activity, outer.results);
    }
}
