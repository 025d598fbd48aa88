/*
 * Handler-side step for a search response that moves it onto the UI thread by wrapping itself in a
 * DataResultRunnable and passing that to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import search.SearchRequestResponse;

class DataResultPoster implements Runnable {
    final DataResultListener listener;
    final SearchRequestResponse response;

    DataResultPoster(DataResultListener listener, SearchRequestResponse response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.runOnUiThread(new DataResultRunnable(this));
    }
}
