package location;

import org.json.JSONException;
import org.json.JSONObject;

import core.AppState;

/**
 * Builds the body of the geo- or salary-input post: the location picked in the location lists, or
 * (salary) the salary range given. Without them the body is "".
 */
public class SystemEntryBuilder {
    public static String buildEntries(boolean salary) {
        LocationData data = AppState.getSession().getLocationData();
        try {
            if (salary) {
                return data == null || data.getMinimumSalary() == null ? ""
                        : new JSONObject().put("minimum", data.getMinimumSalary()).put("maximum", data.getMaximumSalary()).toString();
            }
            if (data == null || data.getName() == null || "".equals(data.getName().trim())) {
                return "";
            }
            return new JSONObject().put("location", data.getName().trim()).toString();
        }
        catch (JSONException e) {
            return "";
        }
    }
}
