/*
 * Handler-side step for a session DistanceSorter that moves it onto the UI thread by wrapping
 * itself in a SessionResultRunnable and passing that to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.DistanceSorter;

class SessionResultPoster implements Runnable {
    final SessionResultListener listener;
    final DistanceSorter sorter;

    SessionResultPoster(SessionResultListener listener, DistanceSorter sorter) {
        this.listener = listener;
        this.sorter = sorter;
    }

    @Override
    public void run() {
        listener.activity.runOnUiThread(new SessionResultRunnable(this));
    }
}
