/*
 * Last step of the Uri chain, opening the delivered Uri via ResumeActivity.openUri on the UI
 * thread.
 */
package com.dranetro.common.ui.activities;

class UriUiTask implements Runnable {

    final UriDelivery delivery;

    UriUiTask(UriDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.openUri(delivery.resolver.activity, delivery.uri);
    }
}
