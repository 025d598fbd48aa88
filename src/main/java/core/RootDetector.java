/*
 * Flags a device as rooted when the build tags contain test-keys or any path in a fixed list of su
 * locations exists.
 */
package core;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class RootDetector {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    public static boolean isRooted(Context context) {
        // Build.TAGS can be null, so it is tested before the substring search.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
            return true;
        for (String path : SU_PATHS)
            if (new File(path).exists())
                return true;
        return false;
    }
}
