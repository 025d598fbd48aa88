/*
 * Background job that runs the quick-registration request through ApiClient with true as the
 * second argument. It posts the response, which may be null, through QuickRegPoster so that
 * QuickRegResultRunnable can handle it on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ApiClient;
import http.HttpRequest;
import http.HttpResponse;

class QuickRegTask implements Runnable {
    final StartActivity activity;
    final HttpRequest request;
    final boolean showErrors;

    QuickRegTask(StartActivity activity, HttpRequest request, boolean showErrors) {
        this.activity = activity;
        this.request = request;
        this.showErrors = showErrors;
    }

    @Override
    public void run() {
        HttpResponse response = ApiClient.execute(request, true);
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new QuickRegPoster(this, response));
        }
    }
}
