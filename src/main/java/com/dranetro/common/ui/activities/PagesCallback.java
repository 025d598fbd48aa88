/*
 * Receives a pages result, casts it to SelectionState and posts it through PagesDelivery and
 * PagesUiTask to ResumeActivity.applyPages on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import model.SelectionState;

class PagesCallback implements ResultCallback {

    final ResumeActivity activity;

    PagesCallback(ResumeActivity outer) {
        activity = outer;
    }

    @Override
    public void onResult(Object state) {
        // The cast throws ClassCastException for any other type; a null state passes through.
        deliverPages((SelectionState) state);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, true, message != null ? message : "");
    }

    public void deliverPages(SelectionState state) {
        // Nothing is posted without a handler or once the activity is finishing or stopped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new PagesDelivery(this, state));
        }
    }
}
