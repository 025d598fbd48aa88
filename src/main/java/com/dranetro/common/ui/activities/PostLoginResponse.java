/*
 * Carries a VosLoginResponse from LoginResponseCallback and, when the handler runs it, schedules
 * ApplyLoginResponse through runOnUiThread, with no finishing check at this step.
 */
package com.dranetro.common.ui.activities;

import response.VosLoginResponse;

class PostLoginResponse implements Runnable {
    final LoginResponseCallback callback;
    final VosLoginResponse response;

    PostLoginResponse(LoginResponseCallback callback, VosLoginResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyLoginResponse(this));
    }
}
