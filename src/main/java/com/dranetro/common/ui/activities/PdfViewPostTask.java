/*
 * Runs on uiHandler and schedules a PdfViewUiTask through runOnUiThread, or stops at once if the
 * activity is finishing or stopped.
 */
package com.dranetro.common.ui.activities;

class PdfViewPostTask implements Runnable
{
    final PdfViewTask task;

    PdfViewPostTask(PdfViewTask _task)
    {
        task = _task;
    }

    @Override
    public void run()
    {
        if(task.activity.isFinishingOrStopped())
        {
            return;
        }

        task.activity.runOnUiThread(new PdfViewUiTask(this));
    }
}
