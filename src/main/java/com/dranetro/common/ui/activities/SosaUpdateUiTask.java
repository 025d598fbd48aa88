/*
 * Final step of the sosa update chain: it clears progress, applies the response and, on HTTP 200,
 * shows a dialog whose message depends on whether the response lists any items. Only the
 * empty-items case stores the response in SessionStore and refreshes a shown ResultsFragment.
 */
package com.dranetro.common.ui.activities;

import core.Logger;
import core.StringResources;

import session.SessionStore;

import app.res.ResourceIds2;

import fragments.ResultsFragment;

import dialogs.StyledDialogBuilder;

class SosaUpdateUiTask implements Runnable
{
    final SosaUpdatePostTask postTask;

    SosaUpdateUiTask(SosaUpdatePostTask task)
    {
        postTask = task;
    }

    @Override
    public void run()
    {
        Logger.getInstance().info("MoAppA", "runOnUiThread --- START");

        // Checked once more, because the activity can finish between runOnUiThread scheduling and
        // this run.
        if (postTask.task.activity.isFinishingOrStopped())
        {
            return;
        }

        postTask.task.activity.clearProgressUI();
        MobileAppActivity.applyResponse(postTask.task.activity, postTask.response);

        Logger.getInstance().info("MoAppA", "runOnUiThread --- response:" + (postTask.response != null ? postTask.response.toString() : ""));

        // A null response, a missing HTTP response or any status other than 200 ends here with
        // only progress cleared.
        if (postTask.response != null
                && postTask.response.getHttpResponse() != null
                && postTask.response.getHttpResponse().getStatusCode() == 200)
        {
            // A null or empty item list counts as complete. Zero items take the else branch; one
            // or more only show the has-items message and leave SessionStore and the results
            // screen unchanged.
            if(postTask.response.getItems() != null && postTask.response.getItems().size() > 0)
            {
                String msg = StringResources.getString(postTask.task.activity, ResourceIds2.updateHasItemsMessage);
                postTask.task.activity.dialog = new StyledDialogBuilder(postTask.task.activity, 411, "", msg, false).show();
            }
            else
            {
                String msg = StringResources.getString(postTask.task.activity, ResourceIds2.updateCompleteMessage);
                postTask.task.activity.dialog = new StyledDialogBuilder(postTask.task.activity, 411, "", msg, false).show();

                SessionStore.getInstance().setSosaUpdate(postTask.response);

                // Refresh the results screen if it is currently shown
                if (postTask.task.activity.hasModule(ResultsFragment.class.getName()))
                {
                    // The fragment is looked up with its class name as the tag, the same key
                    // hasModule was given, and a null result skips the refresh.
                    ResultsFragment fragment = (ResultsFragment) postTask.task.activity.getSupportFragmentManager().findFragmentByTag(ResultsFragment.class.getName());

                    if(fragment != null)
                    {
                        fragment.refresh();
                    }
                }
            }
        }
    }
}
