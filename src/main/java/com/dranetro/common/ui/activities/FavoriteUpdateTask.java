/*
 * Writes a job header to ResultRepository with the given update type, then posts a
 * PostFavoriteUpdate to the activity's uiHandler so that ApplyFavoriteUpdate can refresh the
 * views.
 */
package com.dranetro.common.ui.activities;

import storage.ResultRepository;

import app.model.JobHeader;

class FavoriteUpdateTask implements Runnable {
    final StartActivity activity;
    final int updateType;
    final JobHeader jobHeader;

    FavoriteUpdateTask(StartActivity activity, int updateType, JobHeader jobHeader) {
        this.activity = activity;
        this.updateType = updateType;
        this.jobHeader = jobHeader;
    }

    @Override
    public void run() {
        if (activity.isFinishingOrStopped())
            return;
        ResultRepository.updateJobHeader(activity.getApplicationContext(), updateType, jobHeader);
        // The activity is checked again after the write, because it may have begun finishing while
        // the repository call ran; the write itself stays in place.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new PostFavoriteUpdate(this));
    }
}
