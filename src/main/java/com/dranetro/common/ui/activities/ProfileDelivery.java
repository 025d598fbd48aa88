package com.dranetro.common.ui.activities;

import app.response.ErrorResponse;

/**
 * Runs from the activity's handler and moves the stored ErrorResponse on to the UI thread inside a
 * ProfileUiTask.
 */
class ProfileDelivery implements Runnable {

    final ProfileCallback callback;
    final ErrorResponse response;

    ProfileDelivery(ProfileCallback cb, ErrorResponse r) {
        callback = cb;
        response = r;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ProfileUiTask(this));
    }
}
