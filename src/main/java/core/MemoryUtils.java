/*
 * Reports the device's total RAM, read from ActivityManager.MemoryInfo.
 */
package core;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

    public static double getTotalRamGb(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Bytes divided by 1024³: 4,294,967,296 bytes gives 4.0.
        return info.totalMem / (1024.0 * 1024.0 * 1024.0);
    }
}
