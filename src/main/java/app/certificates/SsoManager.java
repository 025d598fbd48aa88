/*
 * Reads and writes the server settings kept in the private "sso_settings" preferences: a base URL
 * joined with a server name, and an environment name. savePreference stores under any key, so
 * saving "base_url" or "qikkey" changes what the two getters return.
 */
package app.certificates;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranetro.common.ui.activities.R;

/**
 * The server settings: the base URL (a preference, defaulting to the base_url resource) and the
 * environment name.
 */
public abstract class SsoManager {
    private static final String PREFERENCES = "sso_settings";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getBaseUrl(Context context, String serverName) {
        // With no stored base_url the resource value is used, and the server name follows a slash,
        // so base "B" and server "auth" give "B/auth".
        return getPreferences(context).getString("base_url", context.getString(R.string.base_url)) + "/" + serverName;
    }

    public static String getEnvironment(Context context) {
        // Gives "PROD" until a value is saved under this key.
        return getPreferences(context).getString("qikkey", "PROD");
    }

    public static void savePreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
