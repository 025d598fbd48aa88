package com.dranetro.common.ui.activities;

import app.response.DetailsResponse;

/**
 * Runs from the activity's handler and moves the stored DetailsResponse on to the UI thread inside
 * a HistoryUiTask.
 */
class HistoryDelivery implements Runnable {

    final HistoryCallback callback;
    final DetailsResponse details;

    HistoryDelivery(HistoryCallback cb, DetailsResponse d) {
        callback = cb;
        details = d;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new HistoryUiTask(this));
    }
}
