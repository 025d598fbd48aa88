package com.dranetro.common.ui.activities;

import app.response.TemplatesResponse;

/**
 * Runs from the activity's handler and moves the stored TemplatesResponse on to the UI thread
 * inside a SkillsUiTask.
 */
class SkillsDelivery implements Runnable {

    final SkillsCallback callback;
    final TemplatesResponse templates;

    SkillsDelivery(SkillsCallback cb, TemplatesResponse t) {
        callback = cb;
        templates = t;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new SkillsUiTask(this));
    }
}
