package com.dranetro.common.ui.activities;

import app.response.ResumeResponse;

/**
 * Runs from the activity's handler and moves the stored ResumeResponse on to the UI thread inside
 * a ContactUiTask.
 */
class ContactDelivery implements Runnable {

    final ContactCallback callback;
    final ResumeResponse response;

    ContactDelivery(ContactCallback cb, ResumeResponse r) {
        callback = cb;
        response = r;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ContactUiTask(this));
    }
}
