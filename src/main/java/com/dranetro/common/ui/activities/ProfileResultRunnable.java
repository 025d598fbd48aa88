/*
 * This is the last UI-thread step for the profile result. Unless the activity is finishing or
 * stopped, it forwards the sorter to StartActivity.forwardAltSessionResult.
 */
package com.dranetro.common.ui.activities;

class ProfileResultRunnable implements Runnable {
    final ProfileResultPoster poster;

    ProfileResultRunnable(ProfileResultPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (poster.listener.activity.isFinishingOrStopped()) {
            return;
        }
        StartActivity.forwardAltSessionResult(
                poster.listener.activity, poster.sorter);
    }
}
