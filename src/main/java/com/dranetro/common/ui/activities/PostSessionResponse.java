/*
 * Carries the InfoResponse from SessionResponseCallback and, when the handler runs it, passes
 * ApplySessionResponse to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import app.response.InfoResponse;

class PostSessionResponse implements Runnable {
    final SessionResponseCallback callback;
    final InfoResponse response;

    PostSessionResponse(SessionResponseCallback callback, InfoResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplySessionResponse(this));
    }
}
