/*
 * Handles a login response. onStart sets a task flag and reports a busy session state.
 * handleLoginResponse shows a certificate dialog on status 426, logs the state and posts a
 * PostLoginResponse for forwardAuthenticationResult. The environment string decides whether a
 * mismatch closes the activity or lets the login continue.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import response.VosLoginResponse;

import android.app.AlertDialog;
import android.content.DialogInterface;

class LoginResponseCallback implements ResultCallback {
    /**
     * Compared case-insensitively with "prod" only when status 426 arrives; any other value takes
     * the continue path.
     */
    final String environment;
    final StartActivity activity;

    LoginResponseCallback(StartActivity activity, String environment) {
        this.activity = activity;
        this.environment = environment;
    }

    /**
     * Both prod handlers end the activity, whether the user taps Close or the dialog is dismissed
     * in another way.
     */
    private void finishOnCloseClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }

    private void finishOnDismiss(DialogInterface dialogInterface) {
        activity.finish();
    }

    /**
     * Sets status 200 and cancels the dialog; the cancel also dismisses it, which triggers the
     * dismiss listener below.
     */
    private void continueAfterCertificateError(VosLoginResponse response, DialogInterface dialogInterface, int i) {
        response.getHttpResponse().setStatusCode(200);
        dialogInterface.cancel();
    }

    /**
     * Runs on any dismissal of the non-prod dialog, including the one caused by the Okay button,
     * and sets status 200 before forwarding so that the forwarded result no longer carries 426.
     */
    private void continueOnDismissCertificateError(VosLoginResponse response, DialogInterface dialogInterface) {
        response.getHttpResponse().setStatusCode(200);
        StartActivity.forwardAuthenticationResult(activity, response);
        dialogInterface.cancel();
    }

    @Override
    public void onResult(Object result) {
        handleLoginResponse((VosLoginResponse) result);
    }

    @Override
    public void onStart(String message) {
        // Index 1 is set only when the array exists and has at least six entries.
        if (activity.taskStates != null && activity.taskStates.length >= 6)
            activity.taskStates[1] = true;
        System.out.println("AuthLog: onProcessStart");
        activity.onNotifySessionState(true, false, "");
    }

    public void handleLoginResponse(VosLoginResponse response) {
        // 426 marks a server certificate mismatch; outside prod the user may continue. The
        // response still goes on below, which clears the busy indicator.
        if (response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 426) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            if (environment.equalsIgnoreCase("prod"))
                builder.setTitle("Certificate Error").setMessage("The server certificate does not match the expected certificate.  Please get the latest version of the app in the Google Play Store.").setPositiveButton("Close", (dialog, which) -> finishOnCloseClick(dialog, which)).setOnDismissListener(dialog -> finishOnDismiss(dialog)).show();
            else
                builder.setTitle("Certificate Error in UAT").setMessage("The server certificate does not match the expected certificate.").setPositiveButton("Okay", (dialog, which) -> continueAfterCertificateError(response, dialog, which)).setOnDismissListener(dialog -> continueOnDismissCertificateError(response, dialog)).show();
        }
        System.out.println("AuthLog: onProcessFinished");
        System.out.println("AuthLog: vosUserLoginResponse = " + response);
        System.out.println("AuthLog: sessionHandler = " + activity.uiHandler);
        if (activity.isFinishingOrStopped())
            System.out.println("AuthLog: rejectAction() == true");
        else
            System.out.println("AuthLog: rejectAction() == false");
        // Without a handler nothing is posted. Unlike the other callbacks, a finishing activity
        // still gets the response posted here; its state is only logged.
        if (activity.uiHandler == null)
            return;
        System.out.println("AuthLog: onProcessFinished -- after return");
        activity.uiHandler.post(new PostLoginResponse(this, response));
    }
}
