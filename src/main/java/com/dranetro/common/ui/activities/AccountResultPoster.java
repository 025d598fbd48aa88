/*
 * Handler-side step for an account result that moves it onto the UI thread by wrapping itself in
 * an AccountResultRunnable and passing that to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import account.AccountResult;

class AccountResultPoster implements Runnable {
    final AccountResultListener listener;
    final AccountResult result;

    AccountResultPoster(AccountResultListener listener, AccountResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        listener.activity.runOnUiThread(new AccountResultRunnable(this));
    }
}
