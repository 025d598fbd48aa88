/*
 * On the UI thread, clears the progress UI and then opens the document at pdfPath through
 * IntentRouter. When the path is null, it instead shows error code 17 and a dialog stored in
 * activity.dialog.
 */
package com.dranetro.common.ui.activities;

import core.IntentRouter;
import core.Logger;

import dialogs.StyledDialogBuilder;

class PdfViewUiTask implements Runnable
{
    final PdfViewPostTask postTask;

    PdfViewUiTask(PdfViewPostTask task)
    {
        postTask = task;
    }

    @Override
    public void run()
    {
        // Progress is cleared before the branch, so it goes away whether the viewer opens or the
        // error dialog appears.
        postTask.task.activity.clearProgressUI();

        if (postTask.task.pdfPath != null)
        {
            Logger.getInstance().info("MoAppA", "viewDocument ---- START");
            IntentRouter.openDocumentViewer(postTask.task.activity, postTask.task.pdfPath);
        }
        else
        {
            postTask.task.activity.showErrorCode(17);
            postTask.task.activity.dialog = new StyledDialogBuilder(postTask.task.activity, 101, false).show();
        }
    }
}
