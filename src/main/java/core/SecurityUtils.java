/*
 * Asks KeyguardManager whether a secure lock is set.
 */
package core;

import android.app.KeyguardManager;
import android.content.Context;

public class SecurityUtils {

    /** The device has a screen lock. */
    public static boolean isDeviceSecured(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing manager reads as not secured.
        return km != null && km.isDeviceSecure();
    }
}
