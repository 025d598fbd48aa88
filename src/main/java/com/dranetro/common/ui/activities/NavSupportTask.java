/*
 * Background job that resolves navigation-support strings for a ContentRequest using the
 * application context. It then posts them through NavSupportPoster so that
 * NavSupportDialogRunnable can show them on the UI thread.
 */
package com.dranetro.common.ui.activities;

import navigation.NavSupportResolver;
import content.ContentRequest;

class NavSupportTask implements Runnable {
    final StartActivity activity;
    final ContentRequest request;

    NavSupportTask(StartActivity activity, ContentRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        if(activity.isFinishingOrStopped()){
            return;
        }
        NavSupportResolver resolver = new NavSupportResolver(activity.getApplicationContext(), request);
        String[] items = resolver.resolve();
        // The activity state is checked again after resolving.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new NavSupportPoster(this, items));
        }
    }
}
