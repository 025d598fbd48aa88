/*
 * Reads the user's session id, logs only whether it is non-null, and posts a PdfViewPostTask to
 * uiHandler, which later opens pdfPath or shows an error.
 */
package com.dranetro.common.ui.activities;

import core.StringResources;
import core.Logger;

class PdfViewTask implements Runnable
{
    final MobileAppActivity activity;
    final String pdfPath;

    PdfViewTask(MobileAppActivity _activity, String _pdfPath)
    {
        activity = _activity;
        pdfPath = _pdfPath;
    }

    @Override
    public void run()
    {
        // The session id goes only into the log; the PDF path is not tied to it.
        String strSid = StringResources.CenterSelectionStore.getUserSession(activity).getSessionId();

        Logger.getInstance().verbose("MoAppA", "viewSosaAppPdf - strSid present:" + (strSid != null));

        // Only a missing handler ends the chain here; the finishing check comes later, in
        // PdfViewPostTask.
        if(activity.uiHandler == null)
        {
            return;
        }

        activity.uiHandler.post(new PdfViewPostTask(this));
    }
}
