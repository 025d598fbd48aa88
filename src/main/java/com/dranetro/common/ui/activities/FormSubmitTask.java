/*
 * Calls FormSubmitter.submit on whichever thread runs this task, then posts a FormSubmitPostTask
 * with the response to uiHandler. From there, FormSubmitPostTask carries the response to the UI
 * thread.
 */
package com.dranetro.common.ui.activities;

import api.FormSubmitter;

import forms.FormSubmitResponse;

/**
 * Submits a form in a background thread and posts the response back to the activity.
 */
class FormSubmitTask implements Runnable
{
    final MobileAppActivity activity;
    final String formName;
    final String formData;

    FormSubmitTask(MobileAppActivity _activity, String _formName, String _formData)
    {
        activity = _activity;
        formName = _formName;
        formData = _formData;
    }

    @Override
    public void run()
    {
        // Passes the application context, not the activity itself, to the submit call.
        FormSubmitResponse response = FormSubmitter.submit(activity.getApplicationContext(), formName, formData);
        // This check comes after the submit. If the activity finished or uiHandler became null
        // meanwhile, the form has still been sent but its response is discarded.
        if(activity.isFinishingOrStopped() == false && activity.uiHandler != null)
        {
            activity.uiHandler.post(new FormSubmitPostTask(this, response));
        }
    }
}
