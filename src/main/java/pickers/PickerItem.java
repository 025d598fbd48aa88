/*
 * Immutable value of a picker list: title, display name, value and a list type number. fromJson
 * reads the first three from a JSON object and takes the type from the caller.
 */
package pickers;

import org.json.JSONObject;

/** A value of a native picker list (O*NET or NAICS, type 1001): its name, value and list title. */
public class PickerItem {

    private final String title;
    private final String name;
    private final String value;
    private final int type;

    public PickerItem(String title, String name, String value, int type) {
        this.title = title;
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public static PickerItem fromJson(JSONObject json, int type) {
        // Absent keys become empty strings; a null json throws a NullPointerException.
        return new PickerItem(json.optString("Title", ""), json.optString("Name", ""), json.optString("Value", ""), type);
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // The title is not printed.
        return getClass().getName() + "[name=" + name + ", value=" + value + ", type=" + type + "]";
    }
}
