/*
 * Runs on uiHandler with an update response, stopping if the activity is finishing or stopped and
 * otherwise passing on to the UI thread as a SosaUpdateUiTask.
 */
package com.dranetro.common.ui.activities;

import sosa.SosaUpdateResponse;

class SosaUpdatePostTask implements Runnable
{
    final SosaUpdateTask task;
    final SosaUpdateResponse response;

    SosaUpdatePostTask(SosaUpdateTask _task, SosaUpdateResponse _response)
    {
        task = _task;
        response = _response;
    }

    @Override
    public void run()
    {
        if(task.activity.isFinishingOrStopped())
        {
            return;
        }

        task.activity.runOnUiThread(new SosaUpdateUiTask(this));
    }
}
