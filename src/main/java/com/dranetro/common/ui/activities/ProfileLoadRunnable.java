/*
 * This is the last UI-thread step for a job count. Unless the activity is finishing or stopped, it
 * forwards the count to StartActivity.forwardJobCountResult.
 */
package com.dranetro.common.ui.activities;

class ProfileLoadRunnable implements Runnable {
    final ProfileLoadPoster poster;

    ProfileLoadRunnable(ProfileLoadPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (poster.listener.activity.isFinishingOrStopped()) {
            return;
        }
        StartActivity.forwardJobCountResult(
                poster.listener.activity, poster.jobCount);
    }
}
