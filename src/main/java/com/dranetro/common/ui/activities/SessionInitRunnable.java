/*
 * This is the UI-thread end of session initialization. It clears progress and, when the task
 * carries redirect, completes the session and opens the next screen through IntentRouter.
 */
package com.dranetro.common.ui.activities;

import core.IntentRouter;
import app.res.ResourceIds;
import session.SessionHelper;
import app.jobapply.ui.ViewFactory;

class SessionInitRunnable implements Runnable {
    final SessionInitPoster poster;

    SessionInitRunnable(SessionInitPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (poster.task.activity.isFinishingOrStopped()) {
            return;
        }
        poster.task.activity.clearProgressUI();
        // Without redirect, only the progress is cleared.
        if (poster.task.redirect) {
            SessionHelper.complete(poster.task.activity);
            IntentRouter.open(poster.task.activity,
                    ViewFactory.getViewHeight(poster.task.activity, ResourceIds.startResource));
        }
    }
}
