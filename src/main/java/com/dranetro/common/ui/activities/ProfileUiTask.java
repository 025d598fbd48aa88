/*
 * Last step of the profile chain, giving the delivered response to ResumeActivity.applyProfile on
 * the UI thread.
 */
package com.dranetro.common.ui.activities;

class ProfileUiTask implements Runnable {

    final ProfileDelivery delivery;

    ProfileUiTask(ProfileDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.applyProfile(delivery.callback.activity, delivery.response);
    }
}
