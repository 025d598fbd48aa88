/*
 * Runs from the activity's handler and, unless the activity is finishing or stopped, hands the
 * parsed response to ResponseApply on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.response.ErrorResponse;

class ResponseDispatch implements Runnable {

    final ResponseHandler handler;
    final ErrorResponse response;

    ResponseDispatch(ResponseHandler h, ErrorResponse r) {
        handler = h;
        response = r;
    }

    @Override
    public void run() {
        if (handler.activity.isFinishingOrStopped()) return;
        handler.activity.runOnUiThread(new ResponseApply(this));
    }
}
