/*
 * On the UI thread, clears progress, applies the result to the activity and hands it to
 * handleProcessResponse, then logs it. It opens screen 24 only when the activity's last response
 * reports success.
 */
package com.dranetro.common.ui.activities;

import core.Logger;

class ProcessResponseUiTask implements Runnable
{
    final ProcessResponsePostTask postTask;

    ProcessResponseUiTask(ProcessResponsePostTask task)
    {
        postTask = task;
    }

    @Override
    public void run()
    {
        postTask.callback.activity.clearProgressUI();
        // applyResponse runs before handleProcessResponse, and both run before the success check
        // below reads getLastResponse.
        MobileAppActivity.applyResponse(postTask.callback.activity, postTask.result);
        MobileAppActivity.handleProcessResponse(postTask.callback.activity, postTask.result);

        Logger.getInstance().info("MoAppA", "onProcessFinished --- response:" + (postTask.result != null ? postTask.result.toString() : ""));

        // Success is judged from getLastResponse, not from postTask.result. Screen 24 opens only
        // if that response and its HTTP response are non-null and the status code is 200; anything
        // else leaves the current screen in place.
        if((MobileAppActivity.getLastResponse(postTask.callback.activity) != null && MobileAppActivity.getLastResponse(postTask.callback.activity).getHttpResponse() != null && MobileAppActivity.getLastResponse(postTask.callback.activity).getHttpResponse().getStatusCode() == 200))
        {
            postTask.callback.activity.showScreen(24, null);
        }
    }
}
