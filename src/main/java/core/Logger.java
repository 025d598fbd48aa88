/*
 * A lazily created, process-wide singleton that forwards each message to android.util.Log at a
 * fixed level, always under the caller's tag.
 */
package core;

import android.util.Log;

/** The app's log, written through android.util.Log. */
public class Logger {
    private static final String TAG = "App";
    private static Logger instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Logger getInstance() {
        if (instance == null)
            instance = new Logger();
        return instance;
    }

    public boolean isDebugEnabled() {
        // This checks the fixed "App" tag, not the tags callers pass to the other methods.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public void trace(String tag, String message) {
        Log.v(tag, message);
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void report(String tag, String message) {
        Log.w(tag, message);
    }
}
