package com.dranetro.common.ui.activities;

import model.SelectionState;

/**
 * Runs from the activity's handler and moves the stored SelectionState on to the UI thread inside
 * a DetailsUiTask.
 */
class DetailsDelivery implements Runnable {

    final DetailsCallback callback;
    final SelectionState state;

    DetailsDelivery(DetailsCallback cb, SelectionState s) {
        callback = cb;
        state = s;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailsUiTask(this));
    }
}
