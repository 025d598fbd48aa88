/*
 * Last step of the pages chain, giving the delivered state to ResumeActivity.applyPages on the UI
 * thread.
 */
package com.dranetro.common.ui.activities;

class PagesUiTask implements Runnable {

    final PagesDelivery delivery;

    PagesUiTask(PagesDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.applyPages(delivery.callback.activity, delivery.state);
    }
}
