/*
 * Runs on uiHandler and forwards the SearchSession result to the UI thread by wrapping itself in a
 * CoverLettersUiTask for runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.SearchSession;

class CoverLettersPostTask implements Runnable
{
    final CoverLettersCallback callback;
    final SearchSession result;

    CoverLettersPostTask(CoverLettersCallback _coverLetterCallback, SearchSession _result)
    {
        callback = _coverLetterCallback;
        result = _result;
    }

    @Override
    public void run()
    {
        callback.activity.runOnUiThread(new CoverLettersUiTask(this));
    }
}
