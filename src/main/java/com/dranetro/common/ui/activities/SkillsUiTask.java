/*
 * Last step of the skills chain, giving the delivered templates to ResumeActivity.applySkills on
 * the UI thread.
 */
package com.dranetro.common.ui.activities;

class SkillsUiTask implements Runnable {

    final SkillsDelivery delivery;

    SkillsUiTask(SkillsDelivery d) { delivery = d; }

    @Override
    public void run() {
        ResumeActivity.applySkills(delivery.callback.activity, delivery.templates);
    }
}
