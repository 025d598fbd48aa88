/*
 * On the UI thread, passes the activity and ProcessResult to
 * MobileAppActivity.handleProcessResult.
 */
package com.dranetro.common.ui.activities;

class ResultUiTask implements Runnable
{
    final ResultPostTask postTask;

    ResultUiTask(ResultPostTask task)
    {
        postTask = task;
    }

    @Override
    public void run()
    {
        MobileAppActivity.handleProcessResult(postTask.callback.activity, postTask.result);
    }
}
