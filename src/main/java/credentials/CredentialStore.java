package credentials;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The remember-me state kept on the device: the flags and the remembered user's sign-in pair (for
 * the quick and the offline sign-in); their names are kept by users.RememberedUser.
 */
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

    public void setUser(String userName, String password) {
        prefs.edit().putString("user", userName).putString("password", password).apply();
    }

    public String getUserName() {
        return prefs.getString("user", null);
    }

    public String getPassword() {
        return prefs.getString("password", null);
    }

    /** True when both values equal the remembered ones; the user name ignores case. */
    public boolean matches(String userName, String password) {
        String storedUser = getUserName();
        String storedPassword = getPassword();
        return storedUser != null && storedPassword != null && userName != null && password != null
                && storedUser.trim().equalsIgnoreCase(userName.trim()) && storedPassword.equals(password);
    }
}
