/*
 * Thin static wrappers over FingerprintManagerCompat and the platform security settings screen.
 * authenticate starts a scan without a crypto object and reports through the given callback; the
 * caller can stop the scan with the cancellation signal. Fingerprint sign-in counts as available
 * only with detected hardware and at least one enrolled fingerprint.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

public class FingerprintHelper {

    public static void authenticate(Context context, CancellationSignal signal, FingerprintManagerCompat.AuthenticationCallback callback, Handler handler) {
        // No crypto object and flags 0; results arrive through the callback on the given handler.
        FingerprintManagerCompat.from(context).authenticate(null, 0, signal, callback, handler);
    }

    public static boolean isApiAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean isHardwareAvailable(Context context) {
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    public static boolean isEnrolled(Context context) {
        return FingerprintManagerCompat.from(context).hasEnrolledFingerprints();
    }

    public static boolean isTouchIdAvailable(Context context) {
        // Hardware is checked first, and && skips the enrollment query when there is none.
        return isHardwareAvailable(context) && isEnrolled(context);
    }

    public static void openSecuritySettings(Activity activity, int requestCode) {
        // The settings screen's result returns to the activity under requestCode.
        activity.startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), requestCode);
    }
}
