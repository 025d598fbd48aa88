/*
 * This is the last UI-thread step for a search response. Unless the activity is finishing or
 * stopped by then, it forwards the response to StartActivity.forwardSearchRequestResults.
 */
package com.dranetro.common.ui.activities;

class DataResultRunnable implements Runnable {
    final DataResultPoster poster;

    DataResultRunnable(DataResultPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (poster.listener.activity.isFinishingOrStopped()) {
            return;
        }
        StartActivity.forwardSearchRequestResults(
                poster.listener.activity, poster.response);
    }
}
