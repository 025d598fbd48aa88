/*
 * Sets the activity's result code, then finishes it so that the caller receives that code.
 */
package core;

import android.app.Activity;

public class ExitHelper {

    public static void finishWithCode(Activity activity, int code) {
        activity.setResult(code);
        activity.finish();
    }
}
