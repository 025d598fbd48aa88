/*
 * Last step of the contact chain, giving the delivered response to ResumeActivity.applyResume on
 * the UI thread.
 */
package com.dranetro.common.ui.activities;

class ContactUiTask implements Runnable {

    final ContactDelivery delivery;

    ContactUiTask(ContactDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.applyResume(delivery.callback.activity, delivery.response);
    }
}
