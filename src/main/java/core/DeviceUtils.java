/*
 * Static helpers that query the device: display metrics, screen size class, telephony, and
 * accessibility state. They also hide the soft keyboard and log menu selections. None of them
 * keeps state; each reads from the context or activity passed in.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

public class DeviceUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isTablet(Context context) {
        // Masks the size bits out of screenLayout and counts large and extra-large as tablet. A
        // large screen gives true, while a normal one falls below SIZE_LARGE and gives false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isAccessible(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // False when the service is unavailable as well as when it is off.
        return am != null && am.isEnabled();
    }

    public static void hideKeyboard(Activity activity) {
        // A null activity is a no-op.
        if (activity == null)
            return;
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view has focus, since the window token comes from the focused
        // view.
        if (view != null && imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void logSelection(Context context, boolean track, int which, String data) {
        // Example: track true, which 3 and data "x" log "|selection 3 x"; null data drops the
        // trailing part.
        Logger.getInstance().info("MENU", (track ? "|" : "") + "selection " + which + (data != null ? " " + data : ""));
    }
}
