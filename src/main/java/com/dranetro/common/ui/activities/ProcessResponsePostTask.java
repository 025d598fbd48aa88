/*
 * Runs on uiHandler and sends the process result to the UI thread by wrapping itself in a
 * ProcessResponseUiTask for runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import results.ProcessResult;

class ProcessResponsePostTask implements Runnable
{
    final ProcessResponseCallback callback;
    final ProcessResult result;

    ProcessResponsePostTask(ProcessResponseCallback _responseCallback, ProcessResult _result)
    {
        callback = _responseCallback;
        result = _result;
    }

    @Override
    public void run()
    {
        callback.activity.runOnUiThread(new ProcessResponseUiTask(this));
    }
}
