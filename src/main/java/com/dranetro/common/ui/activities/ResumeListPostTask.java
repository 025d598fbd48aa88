/*
 * Runs on uiHandler and moves the ResumeResult to the UI thread by wrapping itself in a
 * ResumeListUiTask for runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.ResumeResult;

class ResumeListPostTask implements Runnable
{
    final ResumeListCallback callback;
    final ResumeResult result;

    ResumeListPostTask(ResumeListCallback _resumeListCallback, ResumeResult _result)
    {
        callback = _resumeListCallback;
        result = _result;
    }

    @Override
    public void run()
    {
        callback.activity.runOnUiThread(new ResumeListUiTask(this));
    }
}
