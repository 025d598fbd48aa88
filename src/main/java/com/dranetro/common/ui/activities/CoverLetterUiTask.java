/*
 * Last step of the cover-letter chain: it passes the stored activity and result to
 * MobileAppActivity.handleCoverLetterResult.
 */
package com.dranetro.common.ui.activities;

class CoverLetterUiTask implements Runnable
{
    final CoverLetterPostTask postTask;

    CoverLetterUiTask(CoverLetterPostTask task)
    {
        postTask = task;
    }

    @Override
    public void run()
    {
        MobileAppActivity.handleCoverLetterResult(postTask.callback.activity, postTask.result);
    }
}
