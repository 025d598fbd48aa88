/*
 * Runs on uiHandler and forwards the ProcessResult to the UI thread by wrapping itself in a
 * ResultUiTask for runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.ProcessResult;

class ResultPostTask implements Runnable
{
    final ProcessResultCallback callback;
    final ProcessResult result;

    ResultPostTask(ProcessResultCallback _resultCallback, ProcessResult _result)
    {
        callback = _resultCallback;
        result = _result;
    }

    @Override
    public void run()
    {
        callback.activity.runOnUiThread(new ResultUiTask(this));
    }
}
