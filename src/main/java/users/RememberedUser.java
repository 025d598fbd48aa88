package users;

import android.content.Context;
import android.content.SharedPreferences;

import credentials.CredentialStore;

/**
 * The user remembered on this device by name, as the remember-me prompts show them; the sign-in
 * pair and the remember flag are kept by credentials.CredentialStore.
 */
public class RememberedUser {

    private final SharedPreferences prefs;
    private final boolean remembered;

    public RememberedUser(Context context) {
        this.prefs = context.getSharedPreferences("remembered_user", Context.MODE_PRIVATE);
        this.remembered = new CredentialStore(context).isRemembered();
    }

    public boolean isRemembered() {
        return remembered && prefs.contains("first");
    }

    public void setNames(String first, String last) {
        prefs.edit().putString("first", first).putString("last", last).apply();
    }

    public String getName() {
        return (prefs.getString("first", "") + " " + prefs.getString("last", "")).trim();
    }

    /** True when both names equal the remembered ones; the first ignores case. */
    public boolean matches(String first, String last) {
        String storedFirst = prefs.getString("first", null);
        String storedLast = prefs.getString("last", null);
        return storedFirst != null && storedLast != null && first != null && last != null
                && storedFirst.trim().equalsIgnoreCase(first.trim()) && storedLast.equals(last);
    }
}
