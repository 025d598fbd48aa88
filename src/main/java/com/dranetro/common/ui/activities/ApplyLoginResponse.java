/*
 * Passes the login response from PostLoginResponse to StartActivity.forwardAuthenticationResult on
 * the UI thread, with no check of the activity's finishing state.
 */
package com.dranetro.common.ui.activities;

class ApplyLoginResponse implements Runnable {
    final PostLoginResponse outer;

    ApplyLoginResponse(PostLoginResponse outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        StartActivity.forwardAuthenticationResult(outer.callback.activity, outer.response);
    }
}
