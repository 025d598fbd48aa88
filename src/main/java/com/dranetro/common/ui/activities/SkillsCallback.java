/*
 * Receives a skills result, casts it to TemplatesResponse and posts it through SkillsDelivery and
 * SkillsUiTask to ResumeActivity.applySkills on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.certificates.ResultCallback;

import app.response.TemplatesResponse;

class SkillsCallback implements ResultCallback {

    final ResumeActivity activity;

    SkillsCallback(ResumeActivity outer) {
        activity = outer;
    }

    @Override
    public void onResult(Object response) {
        // The cast throws ClassCastException for any other type; a null response passes through.
        deliverSkills((TemplatesResponse) response);
    }

    @Override
    public void onStart(String message) {
        activity.onNotifySessionState(true, true, message != null ? message : "");
    }

    public void deliverSkills(TemplatesResponse response) {
        // Nothing is posted without a handler or once the activity is finishing or stopped.
        if (activity.uiHandler != null && !activity.isFinishingOrStopped()) {
            activity.uiHandler.post(new SkillsDelivery(this, response));
        }
    }
}
