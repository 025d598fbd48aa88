/*
 * Submits a sosa update through a new SosaClient on the running thread and posts a
 * SosaUpdatePostTask to uiHandler. The response is dropped when the activity is finishing or
 * stopped or the handler is null.
 */
package com.dranetro.common.ui.activities;

import http.HttpRequest;

import clients.SosaClient;

import sosa.SosaUpdateResponse;

class SosaUpdateTask implements Runnable
{
    final MobileAppActivity activity;
    final HttpRequest request;

    SosaUpdateTask(MobileAppActivity _activity, HttpRequest _request)
    {
        activity = _activity;
        request = _request;
    }

    @Override
    public void run()
    {
        SosaClient client = new SosaClient();
        SosaUpdateResponse response = client.submitUpdate(request);

        if(!activity.isFinishingOrStopped() && activity.uiHandler != null)
        {
            activity.uiHandler.post(new SosaUpdatePostTask(this, response));
        }
    }
}
