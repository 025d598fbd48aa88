/*
 * Shows the navigation-support dialog on the UI thread using the strings a NavSupportTask
 * resolved. After clearing progress, it builds a new dialog from items[0], sets items[1] as its
 * content, and then removes the AppMenuFG module.
 */
package com.dranetro.common.ui.activities;

import core.Logger;
import java.util.Arrays;
import dialog.NavSupportDialog;
import app.res.ResourceIds;
import app.jobapply.ui.ViewFactory;

class NavSupportDialogRunnable implements Runnable {
    final NavSupportPoster poster;

    NavSupportDialogRunnable(NavSupportPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (poster.task.activity.isFinishingOrStopped()) {
            return;
        }
        poster.task.activity.clearProgressUI();
        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - run onDialogNavSupportSelected --- css:" +
                (poster.items == null ? "" : Arrays.toString(poster.items)));
        // The first two items must both be non-null and non-blank after trimming. A null array,
        // fewer than two entries, or a pair like {"x", " "} skips the dialog and leaves the module
        // in place.
        if (poster.items != null && poster.items.length >= 2 && poster.items[0] != null &&
                poster.items[1] != null && !"".equals(poster.items[0].trim()) &&
                !"".equals(poster.items[1].trim())) {
            try {
                // The old dialog is dismissed before a new one takes its field. The activity state
                // is then checked again before anything new is built.
                poster.task.activity.dismissDialog(poster.task.activity.navSupportDialog);
                if (poster.task.activity.isFinishingOrStopped()) {
                    return;
                }
                poster.task.activity.addLogTrace(true, "|viewCustomContent");
                poster.task.activity.navSupportDialog = new NavSupportDialog(poster.task.activity, poster.items[0],
                        new boolean[]{true, false, false},
                        ViewFactory.getViewHeight(poster.task.activity, ResourceIds.startResource));
                poster.task.activity.navSupportDialog.setContent(poster.items[1]);
                poster.task.activity.navSupportDialog.prepare();
                poster.task.activity.navSupportDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            poster.task.activity.removeModule("AppMenuFG");
        }
    }
}
