/*
 * Receives a history result, casts it to DetailsResponse, logs its entries and posts it through
 * HistoryDelivery and HistoryUiTask to ResumeActivity.applyHistory on the UI thread, unless the
 * activity has no handler or is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import app.response.DetailsResponse;

import core.Logger;

import entries.DetailsHistory;

class HistoryCallback implements ResultCallback {

    final ResumeActivity activity;

    HistoryCallback(ResumeActivity outer) {
        activity = outer;
    }

    @Override
    public void onResult(Object response) {
        // The cast throws ClassCastException for any other type; a null response passes through.
        deliverHistory((DetailsResponse) response);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, true, message != null ? message : "");
    }

    public void deliverHistory(DetailsResponse response) {
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            // Logs every history entry before handing the response on.
            if (response != null && response.getDetails() != null && response.getDetails().getItems() != null && response.getDetails().getItems().size() > 0) {
                // Reached only when the response, its details and its item list are all non-null
                // and the list has at least one item; otherwise logging is skipped but the
                // response is still posted below, even if null.
                for (DetailsHistory history : response.getDetails().getItems()) {
                    // A null entry logs as an empty string.
                    Logger.getInstance().log("DEV", "onProcessFinished --- log out history --- entry:" + (history != null ? history.toString() : ""));
                }
            }
            activity.uiHandler.post(new HistoryDelivery(this, response));
        }
    }
}
