/*
 * Finishes a favorite update on the UI thread after FavoriteUpdateTask has written the header. It
 * clears the progress UI, then, for a header with a non-empty job id, refreshes the activity views
 * with code 13 and the history fragment's list with code 9.
 */
package com.dranetro.common.ui.activities;

import core.Logger;

import app.employer.research.ResultHistoryFragment;

class ApplyFavoriteUpdate implements Runnable {
    final PostFavoriteUpdate outer;

    ApplyFavoriteUpdate(PostFavoriteUpdate outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        // Progress is cleared before the id check, so a header without an id still has its
        // progress UI cleared.
        outer.callback.activity.clearProgressUI();
        // Here the id is not trimmed before the emptiness test, so a whitespace-only id passes; it
        // is trimmed only for updateViews.
        if (outer.callback.jobHeader.getJobId() != null && !"".equals(outer.callback.jobHeader.getJobId())) {
            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - clearLocalJobHeader --- header:" + outer.callback.jobHeader);
            outer.callback.activity.updateViews(13, outer.callback.jobHeader.getJobId().trim(), false);
            if (outer.callback.activity.hasModule("ResultHistoryFG")) {
                ResultHistoryFragment history = (ResultHistoryFragment) outer.callback.activity.getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                if (history != null)
                    history.updateListUi(9, outer.callback.jobHeader.getJobId());
            }
        }
    }
}
