/*
 * This is the last UI-thread step for the registration result. Unless the activity is finishing or
 * stopped by then, it forwards the sorter to StartActivity.forwardJobSearchResult.
 */
package com.dranetro.common.ui.activities;

class RegistrationResultRunnable implements Runnable {
    final RegistrationResultPoster poster;

    RegistrationResultRunnable(RegistrationResultPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (poster.listener.activity.isFinishingOrStopped()) {
            return;
        }
        StartActivity.forwardJobSearchResult(
                poster.listener.activity, poster.sorter);
    }
}
