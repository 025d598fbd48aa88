/*
 * Handles the session-initialization response on the UI thread. It always clears progress first.
 * On a 200 response that carries a session, it saves the login and may move on to the next
 * quick-registration step.
 */
package com.dranetro.common.ui.activities;

import core.Logger;
import core.StringResources;

import java.net.HttpURLConnection;
import java.util.Locale;

class InitSessionRunnable implements Runnable {
    final InitSessionPoster poster;

    InitSessionRunnable(InitSessionPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if(poster.listener.activity.isFinishingOrStopped()){
            return;
        }
        poster.listener.activity.clearProgressUI();
        Logger.getInstance().info("SA", "initializeSessionForQuickReg --- response:" +
                (poster.response != null ? poster.response.toString() : ""));
        // All four conditions must hold. A null response, a missing HTTP response, a non-200
        // status or a null session leaves only the progress cleared.
        if (poster.response != null && poster.response.getHttpResponse() != null &&
                poster.response.getHttpResponse().getStatusCode() == HttpURLConnection.HTTP_OK && poster.response.getSession() != null) {
            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - initializeSessionForQuickReg --- 200");
            // The login is saved with the current time and a last argument of 2 when the response
            // reports isAlternate, otherwise 1.
            StringResources.CenterSelectionStore.saveLogin(poster.listener.activity, poster.response,
                    System.currentTimeMillis(), poster.response.isAlternate() ? 2 : 1);
            // move to next action
            String isUseQuickRegOnLaunch = (poster.response.getQuickRegMode() != null &&
                    !"".equals(poster.response.getQuickRegMode().trim()) ?
                    poster.response.getQuickRegMode().trim() : "c");
            // A null or blank quick-reg mode defaults to "c". For example, " C " trims and
            // lowercases to "c" and triggers the move, while any other value stops here with
            // nothing further.
            isUseQuickRegOnLaunch = isUseQuickRegOnLaunch.toLowerCase(Locale.US)
                    .trim();
            if ("c".equals(isUseQuickRegOnLaunch)) {
                Logger.getInstance().info("SA", "initializeSessionForQuickReg --- isUseQuickRegOnLaunch - moveToNextQuickReg");
                StartActivity.forwardMoveToNextQuickReg(poster.listener.activity);
            }
        }
    }
}
