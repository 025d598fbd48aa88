/*
 * Runs from the activity's handler and moves the resolved Uri on to the UI thread inside a
 * UriUiTask.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

class UriDelivery implements Runnable {

    final UriResolver resolver;
    final Uri uri;

    UriDelivery(UriResolver r, Uri u) {
        resolver = r;
        uri = u;
    }

    @Override
    public void run() {
        resolver.activity.runOnUiThread(new UriUiTask(this));
    }
}
