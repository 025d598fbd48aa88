/*
 * This is the last UI-thread step for the login result. Unless the activity is finishing or
 * stopped, it forwards the sorter to StartActivity.forwardStartupJobSearchResult.
 */
package com.dranetro.common.ui.activities;

class LoginResultRunnable implements Runnable {
    final LoginResultPoster poster;

    LoginResultRunnable(LoginResultPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (poster.listener.activity.isFinishingOrStopped()) {
            return;
        }
        StartActivity.forwardStartupJobSearchResult(
                poster.listener.activity, poster.sorter);
    }
}
