/*
 * On the UI thread, passes the activity and ResumeResult to MobileAppActivity.handleResumeList.
 */
package com.dranetro.common.ui.activities;

class ResumeListUiTask implements Runnable
{
    final ResumeListPostTask postTask;

    ResumeListUiTask(ResumeListPostTask task)
    {
        postTask = task;
    }

    @Override
    public void run()
    {
        MobileAppActivity.handleResumeList(postTask.callback.activity, postTask.result);
    }
}
