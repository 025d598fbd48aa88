/*
 * Receives a DistanceSorter search result, casts it in onResult and posts a PostItemResponse to
 * the uiHandler; ApplyItemResponse then hands it to forwardJobSearchResult.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import results.DistanceSorter;

class ItemResponseCallback implements ResultCallback {
    final StartActivity activity;

    ItemResponseCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onItemResponse((DistanceSorter) result);
    }

    @Override
    public void onStart(String message) {
        // This onStart passes true as its second argument, as ErrorAwareResponseCallback does;
        // every other callback shown passes false.
        activity.onNotifySessionState(true, true, "");
    }

    public void onItemResponse(DistanceSorter response) {
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new PostItemResponse(this, response));
    }
}
