/*
 * Passes the response held by a FormSubmitUiTask's post task, together with its activity, to
 * MobileAppActivity.handleFormSubmitResult.
 */
package com.dranetro.common.ui.activities;

class FormSubmitSaveTask implements Runnable
{
    final FormSubmitUiTask uiTask;

    FormSubmitSaveTask(FormSubmitUiTask task)
    {
        uiTask = task;
    }

    @Override
    public void run()
    {
        MobileAppActivity.handleFormSubmitResult(uiTask.postTask.task.activity, uiTask.postTask.response);
    }
}
