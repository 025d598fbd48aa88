package credentials;

import android.content.Context;
import android.content.SharedPreferences;

/** The remember-me state kept on the device: the flags and the remembered user's pair. */
public class CredentialStore {

    private static final String PREFS = "credentials";
    private final SharedPreferences prefs;

    public CredentialStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isRemembered() {
        return prefs.getBoolean("remembered", false);
    }

    public void setRemembered(boolean remembered) {
        prefs.edit().putBoolean("remembered", remembered).apply();
    }

    public boolean isBiometricEnabled() {
        return prefs.getBoolean("biometric", false);
    }

    public void setBiometricEnabled(boolean enabled) {
        prefs.edit().putBoolean("biometric", enabled).apply();
    }

    public void setUser(String first, String second) {
        prefs.edit().putString("first", first).putString("second", second).apply();
    }

    /** True when both values equal the remembered ones; the first ignores case. */
    public boolean matches(String first, String second) {
        String storedFirst = prefs.getString("first", null);
        String storedSecond = prefs.getString("second", null);
        return storedFirst != null && storedSecond != null && first != null && second != null
                && storedFirst.trim().equalsIgnoreCase(first.trim()) && storedSecond.equals(second);
    }
}
