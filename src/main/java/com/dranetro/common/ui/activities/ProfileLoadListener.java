/*
 * Callback for job-count responses that sends each one through ProfileLoadPoster and
 * ProfileLoadRunnable to forwardJobCountResult on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;
import search.JobCountResponse;

class ProfileLoadListener implements ResultCallback<JobCountResponse> {
    final StartActivity activity;

    ProfileLoadListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JobCountResponse jobCount) {
        postResult(jobCount);
    }

    /**
     * Unlike most listeners here, start shows no progress and changes no task state.
     */
    @Override
    public void onStart(String error) {

    }

    public void postResult(JobCountResponse jobCount) {
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new ProfileLoadPoster(this, jobCount));
        }
    }
}
