/*
 * Handler-side step for a login DistanceSorter that moves it onto the UI thread by wrapping itself
 * in a LoginResultRunnable and passing that to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.DistanceSorter;

class LoginResultPoster implements Runnable {
    final LoginResultListener listener;
    final DistanceSorter sorter;

    LoginResultPoster(LoginResultListener listener, DistanceSorter sorter) {
        this.listener = listener;
        this.sorter = sorter;
    }

    @Override
    public void run() {
        listener.activity.runOnUiThread(new LoginResultRunnable(this));
    }
}
