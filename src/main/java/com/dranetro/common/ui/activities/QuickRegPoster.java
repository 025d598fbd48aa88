/*
 * Handler-side step for the quick-registration response. Unless the activity is finishing or
 * stopped, it queues a QuickRegResultRunnable on the UI thread.
 */
package com.dranetro.common.ui.activities;

import http.HttpResponse;

class QuickRegPoster implements Runnable {
    final QuickRegTask task;
    final HttpResponse response;

    QuickRegPoster(QuickRegTask task, HttpResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        if(task.activity.isFinishingOrStopped()){
            return;
        }
        task.activity.runOnUiThread(new QuickRegResultRunnable(this));
    }
}
