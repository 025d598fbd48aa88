/*
 * This is the last UI-thread step for the session result. Unless the activity is finishing or
 * stopped, it forwards the sorter to StartActivity.forwardAltSessionResult.
 */
package com.dranetro.common.ui.activities;

class SessionResultRunnable implements Runnable {
    final SessionResultPoster poster;

    SessionResultRunnable(SessionResultPoster poster) {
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
