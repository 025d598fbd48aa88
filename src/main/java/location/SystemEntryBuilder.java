package location;

import org.json.JSONException;
import org.json.JSONObject;

import core.AppState;
import geo.Coordinates;

/**
 * Builds the body of the geo- or salary-input post: the location picked in the location lists,
 * with the user's coordinates for geo input. Without a picked location the body is "".
 */
public class SystemEntryBuilder {
    public static String buildEntries(boolean geo) {
        LocationData data = AppState.getSession().getLocationData();
        if (data == null || data.getName() == null || "".equals(data.getName().trim())) {
            return "";
        }
        try {
            JSONObject entry = new JSONObject().put("location", data.getName().trim());
            Coordinates location = AppState.getInstance().getLocation();
            if (geo && location != null) {
                entry.put("latitude", location.getLatitude()).put("longitude", location.getLongitude());
            }
            return entry.toString();
        }
        catch (JSONException e) {
            return "";
        }
    }
}
