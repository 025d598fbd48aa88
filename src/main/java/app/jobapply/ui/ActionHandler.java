package app.jobapply.ui;

import core.Logger;

/**
 * Debug aid of the resume forms: logs the action a tapped header label carries.
 */
public class ActionHandler {

    public static void handle(int action) {
        Logger.getInstance().debug("AH", "handle --- action:" + action);
    }
}
