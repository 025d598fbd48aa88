/*
 * Holds the service centres read from a reply; the caller first attaches the reply and request to
 * an instance, then calls the static parse, which fills the centres in place from the reply's JSON
 * body.
 */
package results;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import base.BaseResponse;
import center.LinkReference;
import http.HttpRequest;

/**
 * The service centres (offices) the server lists, and the request whose location the centres
 * are sorted from.
 */
public class ServiceCenterResult extends BaseResponse {

    private HttpRequest request = null;
    private ArrayList<LinkReference> centers = null;

    public HttpRequest getRequest() {
        return request;
    }

    public void setRequest(HttpRequest request) {
        this.request = request;
    }

    public ArrayList<LinkReference> getCenters() {
        return centers;
    }

    /**
     * Reads the reply {"AppMaintenance":false,"Message":"","Centers":[center,...]} held by the
     * result into its centres.
     */
    public static void parse(ServiceCenterResult result) throws Exception {
        // Reset first, so a result without a body ends with an empty list, and parsing the same
        // result twice does not add the centres twice.
        result.centers = new ArrayList<>();
        if (result.getHttpResponse() == null || result.getHttpResponse().getBody() == null || "".equals(result.getHttpResponse().getBody().trim())) {
            return;
        }
        // Parse errors are not caught here: a body that is not a JSON object throws to the caller,
        // leaving the centres empty or partly filled.
        JSONObject root = new JSONObject(result.getHttpResponse().getBody());
        result.setAppMaintenance(root.optBoolean("AppMaintenance"));
        result.setMessage(root.optString("Message", null));
        JSONArray array = root.optJSONArray("Centers");
        for (int i = 0; array != null && i < array.length(); i++) {
            // Non-object entries and centres that LinkReference.fromJson returns as null are
            // skipped.
            LinkReference center = array.optJSONObject(i) != null ? LinkReference.fromJson(array.getJSONObject(i)) : null;
            if (center != null) {
                result.centers.add(center);
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", centers=" + centers + ", request=" + request + "]";
    }
}
