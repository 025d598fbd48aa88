package com.dranetro.common.ui.activities;

/**
 * UI-thread step of the form submit: hands the response on to FormSubmitSaveTask unless the
 * activity has closed meanwhile.
 */
class FormSubmitUiTask implements Runnable
{
    final FormSubmitPostTask postTask;

    FormSubmitUiTask(FormSubmitPostTask task)
    {
        postTask = task;
    }

    @Override
    public void run()
    {
        if (postTask.task.activity.isFinishingOrStopped())
        {
            return;
        }

        new FormSubmitSaveTask(this).run();
    }
}
