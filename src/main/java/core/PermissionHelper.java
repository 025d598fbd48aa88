/*
 * Maps the app's permission request codes to Android permissions, asks the system for one, and
 * fetches the system's description text for the location permission.
 */
package core;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {

    /** The permission behind each request code the screens use. */
    static String permissionFor(int requestCode) {
        // Any code not listed falls to fine location, so an unlisted code still produces a
        // location request.
        switch (requestCode) {
            case 1070: return Manifest.permission.READ_EXTERNAL_STORAGE;
            case 5115: return Manifest.permission.CALL_PHONE;
            case 6868: return Manifest.permission.CAMERA;
            case 1712: return Manifest.permission.WRITE_CALENDAR;
            default: return Manifest.permission.ACCESS_FINE_LOCATION;
        }
    }

    public static void requestPermission(Activity activity, int requestCode) {
        // Only one permission is asked per call, and the same code comes back in the activity's
        // result callback to identify the request.
        ActivityCompat.requestPermissions(activity, new String[] {permissionFor(requestCode)}, requestCode);
    }

    /** The system's description of the location permission when the user should be told why, else "". */
    public static String getRationale(Activity activity) {
        // 4114 matches no case, so it resolves through the default branch to fine location.
        String permission = permissionFor(4114);
        // When the system says no explanation is due, the caller gets an empty string rather than
        // a description.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
            return "";
        try {
            PackageManager pm = activity.getPackageManager();
            PermissionInfo info = pm.getPermissionInfo(permission, 0);
            CharSequence text = info.loadDescription(pm);
            return text != null ? text.toString() : "";
        } catch (PackageManager.NameNotFoundException e) {
            // A permission name the package manager does not know also yields an empty string.
            return "";
        }
    }
}
