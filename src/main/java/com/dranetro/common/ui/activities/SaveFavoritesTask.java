/*
 * Background job that saves an expandable research item to favorites through ResultRepository,
 * then posts a FavoritesUiUpdate on the UI handler.
 */
package com.dranetro.common.ui.activities;

import core.Logger;
import storage.ResultRepository;
import app.model.ExpandableResearchItem;

class SaveFavoritesTask implements Runnable {
    final StartActivity activity;
    final ExpandableResearchItem item;

    SaveFavoritesTask(StartActivity activity, ExpandableResearchItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        if(!activity.isFinishingOrStopped()){
            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - GLDW getLocalDetailWorker --- saveDetailsToFavorites");
            ResultRepository.saveToFavorites(activity.getApplicationContext(), item);
        }
        // The save and the UI update are gated separately. The update is posted only if the
        // handler exists and the activity is still active, even when the save itself ran.
        if (activity.uiHandler != null) {
            if(!activity.isFinishingOrStopped()){
                activity.uiHandler.post(new FavoritesUiUpdate(this));
            }
        }
    }
}
