package settings;

import android.content.Context;

import org.json.JSONObject;

import core.ConfigManager;

/** Reads the settings saved from the last configuration the server sent. */
public class SettingsLoader {
    private final Context context;
    private final SettingsRequest request;

    public SettingsLoader(Context context, SettingsRequest request) {
        this.context = context;
        this.request = request;
    }

    /** All saved settings as JSON text for a blank key, else the one value; "" when none. */
    public String load() {
        String saved = ConfigManager.getSavedConfig(context);
        if (saved == null)
            return "";
        String key = request != null ? request.getKey() : null;
        if (key == null || "".equals(key.trim()))
            return saved;
        try {
            return new JSONObject(saved).optString(key.trim(), "");
        } catch (Exception e) {
            return "";
        }
    }
}
