/*
 * Runs on uiHandler with the detail response fetched by SosaDetailTask, doing its work directly
 * rather than going through runOnUiThread. It clears progress, applies the response and records it
 * and the session id in SessionStore. On HTTP 200 it then reopens screen 20 or shows the default
 * screen, as the task's openScreen flag chooses.
 */
package com.dranetro.common.ui.activities;

import core.Logger;

import session.SessionStore;

import sosa.SosaDetailResponse;

import fragments.DetailFragment;

import android.os.Bundle;

class SosaDetailPostTask implements Runnable
{
    final SosaDetailTask task;
    final SosaDetailResponse response;

    SosaDetailPostTask(SosaDetailTask _task, SosaDetailResponse _response)
    {
        task = _task;
        response = _response;
    }

    @Override
    public void run()
    {
        // The activity may have finished between posting and running, so the check is repeated
        // here.
        if (task.activity.isFinishingOrStopped())
        {
            return;
        }
        task.activity.clearProgressUI();
        MobileAppActivity.applyResponse(task.activity, response);

        Logger.getInstance().info("MoAppA", "processSosaDetailRequest - sosaResponse:" + (response != null ? response.toString() : ""));

        // SessionStore is updated before the status check, so a null or failed response is stored
        // too.
        SessionStore.getInstance().setSosaDetail(response);
        // The session id falls back to 0 when the activity has no sosa session.
        SessionStore.getInstance().setSessionId(MobileAppActivity.getSosaSession(task.activity) != null ? MobileAppActivity.getSosaSession(task.activity).getId() : 0);

        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200)
        {
            if (task.openScreen)
            {
                // The detail screen is removed before showScreen opens it again with the view
                // height and shortcut flag.
                task.activity.removeModule(DetailFragment.class.getName());

                Bundle data = new Bundle();
                data.putInt("VIEW_HEIGHT", MobileAppActivity.getViewHeight(task.activity));
                data.putBoolean("allow_shortcut", true);

                task.activity.showScreen(20, data);
            }
            else
            {
                // With openScreen false, a successful response returns to the default screen
                // instead of the detail screen.
                MobileAppActivity.showDefaultScreen(task.activity);
            }
        }
    }
}
