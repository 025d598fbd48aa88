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
        // On error the step finishes with the second flag false, and no failure flag is recorded.
        activity.onStepFinished(true, false,  "");
    }

    public void postResult(AccountResult result) {
        // Without a handler the result is dropped.
        if (activity.handler != null && !activity.isClosed()) {
            activity.handler.post(new AccountResultPoster(this, result));
        }
    }
}
