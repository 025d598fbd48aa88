/*
 * Last step of the summary chain, giving the delivered state to ResumeActivity.applySummary on the
 * UI thread.
 */
package com.dranetro.common.ui.activities;

class SummaryUiTask implements Runnable {

    final SummaryDelivery delivery;

    SummaryUiTask(SummaryDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.applySummary(delivery.callback.activity, delivery.state);
    }
}
