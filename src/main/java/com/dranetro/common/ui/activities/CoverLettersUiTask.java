/*
 * On the UI thread, passes the stored activity and SearchSession to
 * MobileAppActivity.handleCoverLetters.
 */
package com.dranetro.common.ui.activities;

class CoverLettersUiTask implements Runnable
{
    final CoverLettersPostTask postTask;

    CoverLettersUiTask(CoverLettersPostTask task)
    {
        postTask = task;
    }

    @Override
    public void run()
    {
        MobileAppActivity.handleCoverLetters(postTask.callback.activity, postTask.result);
    }
}
