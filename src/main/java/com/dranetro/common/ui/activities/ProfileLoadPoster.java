/*
 * Handler-side step for a job-count result. It checks that the activity is not finishing or
 * stopped before queuing a ProfileLoadRunnable on the UI thread, where the state is checked again.
 */
package com.dranetro.common.ui.activities;

import search.JobCountResponse;

class ProfileLoadPoster implements Runnable {
    final ProfileLoadListener listener;
    final JobCountResponse jobCount;

    ProfileLoadPoster(ProfileLoadListener listener, JobCountResponse jobCount) {
        this.listener = listener;
        this.jobCount = jobCount;
    }

    @Override
    public void run() {
        if (listener.activity.isFinishingOrStopped()) {
            return;
        }
        listener.activity.runOnUiThread(new ProfileLoadRunnable(this));
    }
}
