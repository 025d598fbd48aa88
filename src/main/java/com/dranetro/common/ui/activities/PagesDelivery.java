package com.dranetro.common.ui.activities;

import model.SelectionState;

/**
 * Runs from the activity's handler and moves the stored SelectionState on to the UI thread inside
 * a PagesUiTask.
 */
class PagesDelivery implements Runnable {

    final PagesCallback callback;
    final SelectionState state;

    PagesDelivery(PagesCallback cb, SelectionState s) {
        callback = cb;
        state = s;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new PagesUiTask(this));
    }
}
