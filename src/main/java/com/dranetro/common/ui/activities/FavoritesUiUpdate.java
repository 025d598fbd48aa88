package com.dranetro.common.ui.activities;

/**
 * Runs from the handler after the favorite was saved and moves the list update onto the UI thread.
 */
class FavoritesUiUpdate implements Runnable {
    final SaveFavoritesTask callback;

    FavoritesUiUpdate(SaveFavoritesTask callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyFavoriteLoad(this));
    }
}
