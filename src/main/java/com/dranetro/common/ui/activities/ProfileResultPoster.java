/*
 * Handler-side step for a profile DistanceSorter that moves it onto the UI thread by wrapping
 * itself in a ProfileResultRunnable and passing that to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.DistanceSorter;

class ProfileResultPoster implements Runnable {
    final ProfileResultListener listener;
    final DistanceSorter sorter;

    ProfileResultPoster(ProfileResultListener listener, DistanceSorter sorter) {
        this.listener = listener;
        this.sorter = sorter;
    }

    @Override
    public void run() {
        listener.activity.runOnUiThread(new ProfileResultRunnable(this));
    }
}
