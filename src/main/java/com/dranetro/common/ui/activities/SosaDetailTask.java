/*
 * Fetches sosa detail for the request with a new SosaClient on the running thread. It then posts a
 * SosaDetailPostTask to uiHandler while the activity is still active, and openScreen travels along
 * to pick the success screen.
 */
package com.dranetro.common.ui.activities;

import http.HttpRequest;

import clients.SosaClient;

import sosa.SosaDetailResponse;

class SosaDetailTask implements Runnable
{
    final MobileAppActivity activity;
    final HttpRequest request;
    final boolean openScreen;

    SosaDetailTask(MobileAppActivity _activity, HttpRequest _request, boolean _openScreen)
    {
        activity = _activity;
        request = _request;
        openScreen = _openScreen;
    }

    @Override
    public void run()
    {
        SosaClient client = new SosaClient();
        SosaDetailResponse response = client.fetchDetail(request);

        if(activity.uiHandler != null && !activity.isFinishingOrStopped())
        {
            activity.uiHandler.post(new SosaDetailPostTask(this, response));
        }
    }
}
