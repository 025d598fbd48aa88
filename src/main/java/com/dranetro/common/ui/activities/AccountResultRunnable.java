/*
 * This is the last UI-thread step for an account result. Unless the activity is finishing or
 * stopped by then, it forwards the stored result to StartActivity.forwardPostMonitoringResult.
 */
package com.dranetro.common.ui.activities;

class AccountResultRunnable implements Runnable {
    final AccountResultPoster poster;

    AccountResultRunnable(AccountResultPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (poster.listener.activity.isFinishingOrStopped()) {
            return;
        }
        StartActivity.forwardPostMonitoringResult(
                poster.listener.activity, poster.result);
    }
}
