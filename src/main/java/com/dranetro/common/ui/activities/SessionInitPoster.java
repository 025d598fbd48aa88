/*
 * Handler-side step that moves the end of session initialization onto the UI thread through a
 * SessionInitRunnable.
 */
package com.dranetro.common.ui.activities;

class SessionInitPoster implements Runnable {
    final SessionInitTask task;

    SessionInitPoster(SessionInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.runOnUiThread(new SessionInitRunnable(this));
    }
}
