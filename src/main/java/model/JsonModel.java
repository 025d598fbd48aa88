/*
 * Wraps a JSON object as its text plus the ResumeId read from it. fromJson and toJson convert in
 * and out, and each passes null through.
 */
package model;

import org.json.JSONObject;

import java.io.Serializable;

/** A resume record as the server sends it, kept as its JSON text. */
public class JsonModel implements Serializable {

    private final String json;
    private final int resumeId;

    private JsonModel(JSONObject json) {
        this.json = json.toString();
        // A missing or non-numeric ResumeId gives 0, so 0 cannot be told apart from an absent id.
        this.resumeId = json.optInt("ResumeId", 0);
    }

    public static JsonModel fromJson(JSONObject json) {
        return json != null ? new JsonModel(json) : null;
    }

    public static String toJson(JsonModel item) {
        return item != null ? item.json : null;
    }

    public int getResumeId() {
        return resumeId;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" + json + "]";
    }
}
