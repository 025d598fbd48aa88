/*
 * Reads the saved job headers from ResultRepository and posts them in a PostListResult to the
 * activity's uiHandler for ApplyListResult.
 */
package com.dranetro.common.ui.activities;

import storage.ResultRepository;

import java.util.ArrayList;
import java.util.List;

class LoadListTask implements Runnable {
    final StartActivity activity;

    LoadListTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing or stopped activity gets an empty list instead of a repository read, and
        // that empty list is still posted.
        List results = activity.isFinishingOrStopped() ? new ArrayList() : ResultRepository.getJobHeaders(activity.getApplicationContext());
        if (activity.uiHandler == null)
            return;
        activity.uiHandler.post(new PostListResult(this, results));
    }
}
