/*
 * Runs on the activity's uiHandler and wraps itself in a CoverLetterUiTask, which it hands to
 * runOnUiThread so the result is handled on the UI thread.
 */
package com.dranetro.common.ui.activities;

import results.CoverLetterResult;

class CoverLetterPostTask implements Runnable
{
    final CoverLetterCallback callback;
    final CoverLetterResult result;

    CoverLetterPostTask(CoverLetterCallback _coverLetterCallback, CoverLetterResult _result)
    {
        callback = _coverLetterCallback;
        result = _result;
    }

    @Override
    public void run()
    {
        callback.activity.runOnUiThread(new CoverLetterUiTask(this));
    }
}
