/*
 * Parses an HttpRequest into an ErrorResponse on whichever thread runs it, then posts the result
 * to the activity's handler as a ResponseDispatch.
 */
package com.dranetro.common.ui.activities;

import http.HttpRequest;

import parsers.ResponseParser;

import app.response.ErrorResponse;

class ResponseHandler implements Runnable {

    final ResumeActivity activity;
    final HttpRequest request;

    ResponseHandler(ResumeActivity outer, HttpRequest r) {
        activity = outer;
        request = r;
    }

    @Override
    public void run() {
        ErrorResponse response = new ResponseParser().parse(request);
        // The parse always runs, but its result is dropped when there is no handler or the
        // activity is finishing or stopped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new ResponseDispatch(this, response));
        }
    }
}
