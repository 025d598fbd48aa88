/*
 * Restores a saved login without a new sign-in: initialize copies the stored session's id into the
 * shared AppState, and complete asks the centre selection store to refresh for the activity.
 */
package session;

import android.app.Activity;
import android.content.Context;

import core.AppState;
import core.StringResources;
import model.UserSession;

/** Takes up a saved login without a new sign-in. */
public class SessionHelper {

    public static void initialize(Context context) {
        // With no saved login nothing is read, and the sid already in AppState stays as it was.
        if (!StringResources.CenterSelectionStore.isLoggedIn(context))
            return;
        UserSession session = StringResources.CenterSelectionStore.getUserSession(context);
        AppState.getInstance().setSid(session.getSessionId());
    }

    public static void complete(Activity activity) {
        StringResources.CenterSelectionStore.refresh(activity);
    }
}
