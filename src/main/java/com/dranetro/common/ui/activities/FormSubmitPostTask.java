/*
 * Runs on uiHandler with a FormSubmitTask and its response, and wraps itself in a FormSubmitUiTask
 * so the response reaches the UI thread through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import forms.FormSubmitResponse;

class FormSubmitPostTask implements Runnable
{
    final FormSubmitTask task;
    final FormSubmitResponse response;

    FormSubmitPostTask(FormSubmitTask task, FormSubmitResponse response)
    {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run()
    {
        task.activity.runOnUiThread(new FormSubmitUiTask(this));
    }
}
