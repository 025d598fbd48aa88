/*
 * Handler-side step for a registration DistanceSorter that moves it onto the UI thread by wrapping
 * itself in a RegistrationResultRunnable and passing that to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.DistanceSorter;

class RegistrationResultPoster implements Runnable {
    final RegistrationResultListener listener;
    final DistanceSorter sorter;

    RegistrationResultPoster(RegistrationResultListener listener, DistanceSorter sorter) {
        this.listener = listener;
        this.sorter = sorter;
    }

    @Override
    public void run() {
        listener.activity.runOnUiThread(new RegistrationResultRunnable(this));
    }
}
