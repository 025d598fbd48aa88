/*
 * Handler-side step that moves the resolved strings onto the UI thread through a
 * NavSupportDialogRunnable.
 */
package com.dranetro.common.ui.activities;

class NavSupportPoster implements Runnable {
    final NavSupportTask task;
    final String[] items;

    NavSupportPoster(NavSupportTask task, String[] items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        task.activity.runOnUiThread(new NavSupportDialogRunnable(this));
    }
}
