/*
 * Applies a parsed ErrorResponse on the UI thread: it clears progress, lets
 * ResumeActivity.handleResponse decide whether to go on, resets the session store, then either
 * finishes with success or shows the server's error.
 */
package com.dranetro.common.ui.activities;

import session.SessionStore;

import dialogs.StyledDialogBuilder;

class ResponseApply implements Runnable {

    final ResponseDispatch dispatch;

    ResponseApply(ResponseDispatch d) { dispatch = d; }

    @Override
    public void run() {
        // Progress is cleared before the finishing check, so the indicator goes away even when the
        // rest is skipped.
        dispatch.handler.activity.clearProgressUI();
        if (dispatch.handler.activity.isFinishingOrStopped()) return;
        // A false result stops here, before the session store is reset.
        if (!ResumeActivity.handleResponse(dispatch.handler.activity, dispatch.response, false)) {
            return;
        }
        SessionStore.getInstance().reset(null);

        // Status 200 finishes; otherwise the server's error message, if any, is shown in a dialog.
        if (dispatch.response != null && dispatch.response.getHttpResponse() != null
                && dispatch.response.getHttpResponse().getStatusCode() == 200) {
            ResumeActivity.finishWithSuccess(dispatch.handler.activity);
        } else if (dispatch.response != null && dispatch.response.getErrorId() > 0 &&
                dispatch.response.getErrorMessage() != null
                && !"".equals(dispatch.response.getErrorMessage().trim())) {
            // For example, status 500 with error id 3 and message "Not found" replaces any open
            // dialog with this one; error id 0 or a blank message shows nothing.
            dispatch.handler.activity.dismissDialog(dispatch.handler.activity.dialog);
            dispatch.handler.activity.dialog = new StyledDialogBuilder(dispatch.handler.activity,
                    411, "", dispatch.response.getErrorMessage(),
                    false).show();
        }
    }
}
