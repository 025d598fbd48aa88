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
        if (outer.callback.activity.rejectAction())
            return;
        if (outer.callback.jobHeader.getJobId() != null && !"".equals(outer.callback.jobHeader.getJobId().trim())) {
            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - run --- getLocalDetailWorker --- local fav ok");
            outer.callback.activity.handleJobAction(12, outer.callback.jobHeader.getJobId(), false);
            if (outer.callback.activity.isFragmentAdded("ResultHistoryFG")) {
                ResultHistoryFragment history = (ResultHistoryFragment) outer.callback.activity.k2().i0("ResultHistoryFG");
                if (history != null)
                    history.updateListUi(12, outer.callback.jobHeader.getJobId());
            }
        }
    }
}
