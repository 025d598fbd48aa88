package services;

import android.content.Context;

import java.io.File;

/**
 * Clears what the network services left from an earlier run (downloaded documents in the cache).
 */
public abstract class ServiceHelper {

    public static void reset(Context context) {
        File[] files = new File(context.getCacheDir(), "documents").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
