/*
 * Runs the UI side of a favorite load. When the item reached through FavoritesUiUpdate has a
 * non-blank job id, it refreshes the activity's views with code 12 and, if the fragment is
 * present, the result history list.
 */
package com.dranetro.common.ui.activities;

import core.Logger;

import app.employer.research.ResultHistoryFragment;

class ApplyFavoriteLoad implements Runnable {
    final FavoritesUiUpdate outer;

    ApplyFavoriteLoad(FavoritesUiUpdate outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback.activity.isFinishingOrStopped())
            return;
        // A null, empty or whitespace-only id does nothing, because the trim happens before the
        // emptiness test; the untrimmed id is what gets passed on below.
        if (outer.callback.item.getJobId() != null && !"".equals(outer.callback.item.getJobId().trim())) {
            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - run --- getLocalDetailWorker --- local fav ok");
            outer.callback.activity.updateViews(12, outer.callback.item.getJobId(), false);
            // The fragment is looked up by the same tag that hasModule is asked about, and the
            // null check covers a tag that findFragmentByTag cannot resolve.
            if (outer.callback.activity.hasModule("ResultHistoryFG")) {
                ResultHistoryFragment history = (ResultHistoryFragment) outer.callback.activity.getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                if (history != null)
                    history.updateListUi(12, outer.callback.item.getJobId());
            }
        }
    }
}
