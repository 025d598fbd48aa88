/*
 * Background job that initializes the session with the application context. It then posts a
 * SessionInitPoster so that SessionInitRunnable finishes on the UI thread, and the redirect flag
 * travels with it.
 */
package com.dranetro.common.ui.activities;

import session.SessionHelper;

class SessionInitTask implements Runnable {
    final StartActivity activity;
    final boolean redirect;

    SessionInitTask(StartActivity activity, boolean redirect) {
        this.activity = activity;
        this.redirect = redirect;
    }

    @Override
    public void run() {
        if(activity.isFinishingOrStopped()){
            return;
        }
        SessionHelper.initialize(activity.getApplicationContext());
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new SessionInitPoster(this));
        }
    }
}
