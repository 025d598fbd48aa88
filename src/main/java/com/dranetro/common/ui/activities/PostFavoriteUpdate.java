/*
 * Carries a FavoriteUpdateTask to the UI side and skips runOnUiThread when the activity is
 * finishing or stopped; it is the only Post runnable with that check.
 */
package com.dranetro.common.ui.activities;

class PostFavoriteUpdate implements Runnable {
    final FavoriteUpdateTask callback;

    PostFavoriteUpdate(FavoriteUpdateTask callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.isFinishingOrStopped())
            return;
        callback.activity.runOnUiThread(new ApplyFavoriteUpdate(this));
    }
}
