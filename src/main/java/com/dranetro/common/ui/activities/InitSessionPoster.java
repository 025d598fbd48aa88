/*
 * Handler-side step for the session login response that moves it onto the UI thread by wrapping
 * itself in an InitSessionRunnable and passing that to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import response.VosLoginResponse;

class InitSessionPoster implements Runnable {
    final InitSessionListener listener;
    final VosLoginResponse response;

    InitSessionPoster(InitSessionListener listener, VosLoginResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.runOnUiThread(new InitSessionRunnable(this));
    }
}
