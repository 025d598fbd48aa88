package com.dranetro.common.ui.activities;

import core.Logger;

import session.SessionStore;

import sosa.SosaDetailResponse;

import fragments.DetailFragment;

import android.os.Bundle;

/**
 * Handles the detail response directly in the uiHandler post, with no runOnUiThread step.
 */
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
        task.activity.hideLoading();
        MobileAppActivity.applyResponse(task.activity, response);

        Logger.getInstance().info("MoAppA", "processSosaDetailRequest - sosaResponse:" + (response != null ? response.toString() : ""));

        // The detail and session id are stored even for a null or non-200 response. The id falls
        // back to 0 without a session.
        SessionStore.getInstance().setSosaDetail(response);
        SessionStore.getInstance().setSessionId(MobileAppActivity.getSosaSession(task.activity) != null ? MobileAppActivity.getSosaSession(task.activity).getId() : 0);

        // Only a 200 status navigates. openScreen picks the detail screen over the default one.
        if (response != null && response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 200)
        {
            if (task.openScreen)
            {
                // The fragment is replaced before startScreen receives the view height and
                // shortcut flag.
                task.activity.replaceFragment(DetailFragment.class.getName());

                Bundle data = new Bundle();
                data.putInt("VIEW_HEIGHT", MobileAppActivity.getViewHeight(task.activity));
                data.putBoolean("allow_shortcut", true);

                task.activity.startScreen(20, data);
            }
            else
            {
                MobileAppActivity.showDefaultScreen(task.activity);
            }
        }
    }
}
