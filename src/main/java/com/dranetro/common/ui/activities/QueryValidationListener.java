/*
 * Carries an eligibility check to StartActivity: onStart puts the activity into its busy state,
 * and onResult posts the reply to the activity's UI handler, which hands it to
 * forwardEligibilityResult together with the search type fixed at construction.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import results.EligibilityResponse;

/** Takes the eligibility flags of a match, crowd or ladder search (type 1-3) back to the activity. */
class QueryValidationListener implements ResultCallback<EligibilityResponse> {
    final StartActivity activity;
    final int type;

    QueryValidationListener(StartActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, true, "");
    }

    @Override
    public void onResult(final EligibilityResponse response) {
        // The reply is dropped when there is no handler or the activity is finishing or stopped,
        // so forwardEligibilityResult is not called then.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped())
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    StartActivity.forwardEligibilityResult(activity, type, response);
                }
            });
    }
}
