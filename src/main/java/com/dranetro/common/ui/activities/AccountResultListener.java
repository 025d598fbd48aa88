package com.dranetro.common.ui.activities;

import account.AccountResult;
import app.certificates.ResultCallback;

class AccountResultListener implements ResultCallback<AccountResult> {
    final StartActivity activity;

    AccountResultListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(AccountResult userAccount) {
        postResult(userAccount);
    }

    @Override
    public void onStart(String error) {
        // On start the progress shows with the second flag false, and no task flag is recorded.
        activity.onNotifySessionState(true, false,  "");
    }

    public void postResult(AccountResult result) {
        // Without a handler the result is dropped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new AccountResultPoster(this, result));
        }
    }
}
