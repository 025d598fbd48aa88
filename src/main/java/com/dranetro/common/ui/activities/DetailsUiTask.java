/*
 * Last step of the details chain, giving the delivered state to ResumeActivity.applyDetails on the
 * UI thread.
 */
package com.dranetro.common.ui.activities;

class DetailsUiTask implements Runnable {

    final DetailsDelivery delivery;

    DetailsUiTask(DetailsDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.applyDetails(delivery.callback.activity, delivery.state);
    }
}
