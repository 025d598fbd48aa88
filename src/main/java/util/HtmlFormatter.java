package util;

import org.json.JSONObject;

/**
 * Null-safe reads of server JSON fields.
 */
public class HtmlFormatter {

    // the field as text, "" when missing or null
    public static String getString(JSONObject json, String key) {
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    // true only for a JSON true
    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && key != null && json.opt(key) instanceof Boolean && json.optBoolean(key);
    }

    public static boolean isOfType(JSONObject json, String key, Class<?> type) {
        return json != null && key != null && type.isInstance(json.opt(key));
    }

    // a code as an asset file name: letters and digits kept, anything else as "_"
    public static String toFileName(String code) {
        return code == null ? "" : code.replaceAll("[^A-Za-z0-9]", "_");
    }
}
