/*
 * Static helpers over resources and on-device state. Thin wrappers cover Context string lookups,
 * and nested holders cover the "account" preference store, asset and domain checks, a message
 * dialog, resume field lists, a feature flag and a state-code lookup. In CenterSelectionStore
 * every read and write goes through prefs(), and objects are kept as Base64 text of Java
 * serialization through putObject and getObject. The login lifecycle rests on two keys: the
 * serialized session and its time stamp. saveLogin must run before isLoggedIn or isRegistered can
 * be true, and refresh or a new saveLogin restarts the one-day window that isExpired measures.
 */
package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import app.res.ResourceIds;
import center.LinkReference;
import credentials.CredentialStore;
import jobs.Resume;
import model.UserSession;
import response.VosLoginResponse;
import users.RememberedUser;

public class StringResources {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static CharSequence getText(Context context, int resId) {
        return context.getText(resId);
    }

    /**
     * The array's elements fill the resource's format placeholders in order, as
     * Context.getString(int, Object...) does.
     */
    public static String getFormattedString(Context context, int resId, Object[] args) {
        return context.getString(resId, args);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    /** The persistent account and preference store. */
    public static class CenterSelectionStore {
        /** A saved login and the quick-reg stub stay valid for one day. */
        static final long MAX_AGE = 24L * 60 * 60 * 1000;
        private static final String KEY_SESSION = "login_session";
        private static final String KEY_TIME = "login_time";
        private static final String KEY_STUB = "q_reg_stub";
        private static final String KEY_STUB_TIME = "q_reg_time_stamp";
        private static final String KEY_CENTER = "center_selection";
        private static final String KEY_RESUME = "selected_resume";

        /**
         * Every call opens the same app-private "account" file, so all methods here share one key
         * space.
         */
        static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences("account", Context.MODE_PRIVATE);
        }

        /** Preference keys given as resource ids are the resource names. */
        static String key(Context context, int resId) {
            // An id resolves to its entry name, so a string resource named flag_x stores under the
            // key "flag_x"; an unknown id throws Resources.NotFoundException.
            return context.getResources().getResourceEntryName(resId);
        }

        public static String getString(Context context, String key) {
            return prefs(context).getString(key, null);
        }

        public static void putString(Context context, String key, String value) {
            // apply updates the in-memory value at once and writes to disk in the background, so a
            // following read in the same process already sees the new value.
            prefs(context).edit().putString(key, value).apply();
        }

        public static void putString(Context context, int resKey, String value) {
            putString(context, key(context, resKey), value);
        }

        public static void putLong(Context context, String key, long value) {
            prefs(context).edit().putLong(key, value).apply();
        }

        public static boolean getBoolean(Context context, String key, boolean defValue) {
            return prefs(context).getBoolean(key, defValue);
        }

        public static void putBoolean(Context context, String key, boolean value) {
            prefs(context).edit().putBoolean(key, value).apply();
        }

        public static boolean getBooleanById(Context context, int resKey, boolean defValue) {
            return getBoolean(context, key(context, resKey), defValue);
        }

        public static void putBooleanById(Context context, int resKey, boolean value) {
            putBoolean(context, key(context, resKey), value);
        }

        /** A feature flag named by a string resource, as the configuration sets it (off when absent). */
        public static boolean isEnabled(Context context, int resKey) {
            // Only the key name comes from resources; the value is read from AppConfig, not from
            // this store.
            return AppConfig.getInstance().isEnabled(key(context, resKey), false);
        }

        public static void saveLogin(Context context, VosLoginResponse response, long time, int status) {
            // The session and the time are written by two separate apply calls; a serialization
            // failure is only logged, not thrown.
            putObject(context, KEY_SESSION, new UserSession(response, status));
            putLong(context, KEY_TIME, time);
        }

        /** The saved login's session; an empty one (no roles) when none is saved. */
        public static UserSession getUserSession(Context context) {
            Object session = getObject(context, KEY_SESSION);
            // A missing entry, an unreadable entry or an object of another class all yield a fresh
            // empty session, so callers never get null.
            return session instanceof UserSession ? (UserSession) session : new UserSession();
        }

        public static long getStamp(Context context) {
            // An absent stamp reads as 0, which makes any saved session look older than a day.
            return prefs(context).getLong(KEY_TIME, 0L);
        }

        /** A successful server answer keeps the saved login alive. */
        public static void refresh(Context context) {
            // Only an existing login is extended; without a saved session no stamp is written, so
            // refresh alone never makes isLoggedIn true.
            if (hasStoredCredentials(context))
                putLong(context, KEY_TIME, System.currentTimeMillis());
        }

        public static boolean hasStoredCredentials(Context context) {
            return prefs(context).contains(KEY_SESSION);
        }

        public static boolean isExpired(Context context) {
            // MAX_AGE is 86,400,000 ms. A login stamped at T is still valid at T+86,400,000 and
            // expired at T+86,400,001, because the comparison is strict. With no saved session the
            // result is false.
            return hasStoredCredentials(context) && System.currentTimeMillis() - getStamp(context) > MAX_AGE;
        }

        public static boolean isLoggedIn(Context context) {
            return hasStoredCredentials(context) && !isExpired(context);
        }

        public static boolean isRegistered(Context context) {
            // The stored session is deserialized again on every call, and only an account type of
            // 2 passes.
            return isLoggedIn(context) && getUserSession(context).getAccountType() == 2;
        }

        public static void clear(Context context) {
            // Only the session and its stamp go; the quick-reg stub, the centre selection and the
            // resume stay stored.
            prefs(context).edit().remove(KEY_SESSION).remove(KEY_TIME).apply();
        }

        public static CredentialStore getCredentials(Context context) {
            // Each call builds a new wrapper over the separate "credentials" preference file, not
            // this store.
            return new CredentialStore(context);
        }

        public static RememberedUser getRememberedUser(Context context) {
            return new RememberedUser(context);
        }

        public static boolean hasValidQuickRegStub(Context context) {
            String stub = getString(context, KEY_STUB);
            // The stub must be non-blank and its stamp no more than MAX_AGE old; here exactly one
            // day still passes, since the test is <=. A missing stamp reads as 0, so the stub
            // counts as stale.
            return stub != null && !"".equals(stub.trim())
                    && System.currentTimeMillis() - prefs(context).getLong(KEY_STUB_TIME, 0L) <= MAX_AGE;
        }

        public static void clearCache(Context context) {
            // Only the stub and its stamp are removed; the login survives.
            prefs(context).edit().remove(KEY_STUB).remove(KEY_STUB_TIME).apply();
        }

        public static Resume getSelectedResume(Context context) {
            // Null when the key is absent or unreadable; a stored object of another class makes
            // the cast throw ClassCastException.
            return (Resume) getObject(context, KEY_RESUME);
        }

        public static void setSelectedResume(Context context, Resume resume) {
            putObject(context, KEY_RESUME, resume);
        }

        public static LinkReference getSelection(Context context) {
            return (LinkReference) getObject(context, KEY_CENTER);
        }

        public static void saveSelection(Context context, LinkReference center) {
            putObject(context, KEY_CENTER, center);
        }

        public static boolean hasSelectedCenter(Context context) {
            // The whole object is deserialized just to test for presence, so an unreadable entry
            // counts as no centre.
            return getSelection(context) != null;
        }

        public static void clearSelections(Context context) {
            prefs(context).edit().remove(KEY_CENTER).apply();
        }

        public static void storeSelection(Context context, boolean stored) {
            putBoolean(context, "selection_stored", stored);
        }

        public static String getRegistrationId(Context context) {
            return getString(context, "registration_id");
        }

        public static void setRegistrationPending(Context context, boolean pending) {
            putBoolean(context, "registration_pending", pending);
        }

        /** Set by the "qikkey ucon" quick key. */
        public static boolean isUcon(Context context) {
            // Only the exact value "testing" under that key, which contains a space, counts; a
            // missing key gives null and so false.
            return "testing".equals(getString(context, "qikkey ucon"));
        }

        public static void showMessage(Context context, int resId, boolean longer) {
            Toast.makeText(context, resId, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }

        private static void putObject(Context context, String key, Object value) {
            // A null value removes the key instead of storing anything, so getObject then returns
            // null.
            if (value == null) {
                prefs(context).edit().remove(key).apply();
                return;
            }
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                // Closing flushes the stream's buffer; without it toByteArray could miss the tail
                // of the object.
                out.close();
                // NO_WRAP keeps the text on one line, and getObject must decode with the same
                // flag.
                putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                // Any failure, such as a non-serializable field, is logged at info level and
                // leaves whatever the key held before.
                Logger.getInstance().info("CSS", "putObject --- " + key + ": " + e);
            }
        }

        private static Object getObject(Context context, String key) {
            String value = getString(context, key);
            if (value == null)
                return null;
            try {
                // Malformed Base64 throws IllegalArgumentException and a changed class fails
                // deserialization; both are caught below.
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
                return in.readObject();
            } catch (Exception e) {
                Logger.getInstance().info("CSS", "getObject --- " + key + ": " + e);
                // A failure reads the same as a missing key.
                return null;
            }
        }
    }

    public static class LocalResourceChecker {
        /** The service centres ship with the app when this asset is present. */
        public static boolean hasLocalResource(Context context) {
            try {
                // Only the asset root is listed, and the name must match exactly; any error counts
                // as no local resource.
                return Arrays.asList(context.getAssets().list("")).contains("offices.json");
            } catch (Exception e) {
                return false;
            }
        }

        public static boolean isTargetDomain(Context context, int type, String url) {
            return matches(url, AppConfig.getInstance().getTargetDomain(type));
        }

        public static boolean isHomeDomain(Context context, String url) {
            return matches(url, AppConfig.getInstance().getHomeDomain());
        }

        private static boolean matches(String url, String domain) {
            // A null url, or a null or blank domain, never matches.
            if (url == null || domain == null || "".equals(domain.trim()))
                return false;
            String host = android.net.Uri.parse(url).getHost();
            // The host is taken from the parsed URI, so a relative URL has none and fails. For
            // domain x.y, the host x.y matches, m.x.y matches through the ".x.y" suffix, and mx.y
            // does not, because the dot is required.
            return host != null && (host.equalsIgnoreCase(domain.trim()) || host.toLowerCase().endsWith("." + domain.trim().toLowerCase()));
        }
    }

    public static class Dialogs {
        public static void showMessage(Activity activity, String title, String message) {
            // The OK button has no listener, so tapping it just dismisses the dialog.
            new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /** The form fields of each resume section, in screen order. */
    public static class ResumeSections {
        public static int[] getFieldIds(int mode) {
            // Each call builds a new array in the order the section's screen lists its fields, and
            // a mode not listed gives an empty array, so its section shows no fields.
            switch (mode) {
                case 3:
                    return new int[] {ResourceIds.certificationField, ResourceIds.fullDateField, ResourceIds.optionalFullDateField};
                case 4:
                    return new int[] {ResourceIds.entryFirstField, ResourceIds.stateField, ResourceIds.fullDateField, ResourceIds.optionalFullDateField};
                case 5:
                    return new int[] {ResourceIds.educationField, ResourceIds.companyNameField, ResourceIds.shortDateField, ResourceIds.countryField,
                            ResourceIds.stateField, ResourceIds.cityField};
                case 6:
                    return new int[] {ResourceIds.employmentField, ResourceIds.companyNameField, ResourceIds.employmentStatusField, ResourceIds.startDateField,
                            ResourceIds.endDateField, ResourceIds.durationField, ResourceIds.exclusiveOptionField, ResourceIds.stateOrCountryField, ResourceIds.cityField};
                case 10:
                    return new int[] {ResourceIds.entryFirstField, ResourceIds.companyNameField, ResourceIds.firstChoiceField, ResourceIds.secondChoiceField};
                case 13:
                    return new int[] {ResourceIds.regionField, ResourceIds.countryField, ResourceIds.stateField, ResourceIds.cityField,
                            ResourceIds.thirdChoiceField, ResourceIds.fourthChoiceField, ResourceIds.fifthChoiceField, ResourceIds.sourceChoiceField};
                default:
                    return new int[0];
            }
        }
    }

    public static class Features {
        public static boolean isResumeBuilderEnabled(Context context) {
            // The flag name is fixed here rather than taken from resources, and it is off when the
            // configuration lacks it.
            return AppConfig.getInstance().isEnabled("resume_builder_enabled", false);
        }
    }

    public static class Codes {
        /** The name of a state code, from the areas list ("CODE|Name" lines); the code itself when not listed. */
        public static String decode(Context context, String code) {
            // A null or blank code is returned unchanged without opening the asset.
            if (code == null || "".equals(code.trim()))
                return code;
            // The file is read afresh on each call and closed by try-with-resources; the first
            // matching line wins.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("admin/areas.txt"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The pipe is escaped because split takes a regex. For a line "AB|Alpha", the
                    // code " ab " matches after trimming and ignoring case and returns "Alpha"; a
                    // line without a pipe is skipped, and fields after the second are ignored.
                    String[] parts = line.split("\\|");
                    if (parts.length > 1 && parts[0].trim().equalsIgnoreCase(code.trim()))
                        return parts[1].trim();
                }
            } catch (Exception e) {
                // A missing asset or a read error is logged, and the loop falls through to return
                // the code unchanged.
                Logger.getInstance().info("SR", "decode --- " + e);
            }
            return code;
        }
    }
}
