package app.network;

import org.json.JSONException;

/**
 * The remote configuration request; the request name carries the caller's client description.
 */
public class ScanRequest extends BaseRequest {

    public String getData() {
        try {
            return toJson().put("Client", getRequestName()).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
