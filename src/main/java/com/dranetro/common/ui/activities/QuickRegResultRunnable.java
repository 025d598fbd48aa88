/*
 * Processes the quick-registration HTTP response on the UI thread. A 200 response with a non-empty
 * body is stored along with a timestamp. Only when the task has showErrors set does it then
 * complete the session and open the next screen, or show a progress dialog on failure.
 */
package com.dranetro.common.ui.activities;

import core.IntentRouter;
import core.Logger;
import core.StringResources;
import app.res.ResourceIds;
import session.SessionHelper;
import app.jobapply.ui.ViewFactory;

import java.net.HttpURLConnection;

class QuickRegResultRunnable implements Runnable {
    final QuickRegPoster poster;

    QuickRegResultRunnable(QuickRegPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (poster.task.activity.isFinishingOrStopped()) {
            return;
        }
        Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- response:" +
                (poster.response != null ? poster.response.toString() : ""));
        // A null response, a non-200 status, or a null or empty body falls through to the else
        // branch.
        if (poster.response != null && poster.response.getStatusCode() == HttpURLConnection.HTTP_OK &&
                poster.response.getBody() != null && !"".equals(poster.response.getBody())) {
            long timeStamp = System.currentTimeMillis();
            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- valid response, timeStamp:" + timeStamp);
            // The body and the timestamp are stored whether or not showErrors is set; the flag
            // only gates the steps that follow.
            StringResources.CenterSelectionStore.putString(poster.task.activity,
                    "q_reg_stub", poster.response.getBody());
            StringResources.CenterSelectionStore.putLong(poster.task.activity,
                    "q_reg_time_stamp", timeStamp);
            if(poster.task.showErrors){
                SessionHelper.complete(poster.task.activity);
                IntentRouter.open(poster.task.activity,
                        ViewFactory.getViewHeight(poster.task.activity, ResourceIds.startResource));
            }
        } else {
            Logger.getInstance().info("SA", "02-13-2020-T-11:00am - getQuickRegData --- something went wrong");
            // Without showErrors, a failure is only logged.
            if(poster.task.showErrors){
                poster.task.activity.showProgressDialog(101);
            }
        }
    }
}
