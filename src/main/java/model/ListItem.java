/*
 * Wraps a JSON object as its text plus the TemplateId read from it. fromJson and toJson convert in
 * and out, and each passes null through.
 */
package model;

import org.json.JSONObject;

import java.io.Serializable;

/** A resume template entry as the server sends it, kept as its JSON text. */
public class ListItem implements Serializable {

    private final String json;
    private final int templateId;

    private ListItem(JSONObject json) {
        this.json = json.toString();
        // A missing or non-numeric TemplateId gives 0, so 0 cannot be told apart from an absent
        // id.
        this.templateId = json.optInt("TemplateId", 0);
    }

    public static ListItem fromJson(JSONObject json) {
        return json != null ? new ListItem(json) : null;
    }

    public static String toJson(ListItem item) {
        return item != null ? item.json : null;
    }

    public int getTemplateId() {
        return templateId;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" + json + "]";
    }
}
