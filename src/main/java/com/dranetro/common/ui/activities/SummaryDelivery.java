package com.dranetro.common.ui.activities;

import model.SelectionState;

/**
 * Runs from the activity's handler and moves the stored SelectionState on to the UI thread inside
 * a SummaryUiTask.
 */
class SummaryDelivery implements Runnable {

    final SummaryCallback callback;
    final SelectionState state;

    SummaryDelivery(SummaryCallback cb, SelectionState s) {
        callback = cb;
        state = s;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new SummaryUiTask(this));
    }
}
