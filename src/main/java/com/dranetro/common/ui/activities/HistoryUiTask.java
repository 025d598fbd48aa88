/*
 * Last step of the history chain, giving the delivered response to ResumeActivity.applyHistory on
 * the UI thread.
 */
package com.dranetro.common.ui.activities;

class HistoryUiTask implements Runnable {

    final HistoryDelivery delivery;

    HistoryUiTask(HistoryDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.applyHistory(delivery.callback.activity, delivery.details);
    }
}
