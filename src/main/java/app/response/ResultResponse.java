/*
 * Holds the remote configuration reply: populate sets the maintenance flag and message and keeps
 * the Configuration object as JSON text for getConfigJson.
 */
package app.response;

import org.json.JSONObject;

import app.network.ScanRequest;
import base.BaseResponse;
import http.HttpResponse;

/**
 * The remote configuration reply; its "Configuration" object is kept as JSON text for the
 * configuration store.
 */
public class ResultResponse extends BaseResponse {

    /**
     * Transient, so serialization of this reply leaves it out.
     */
    private transient ScanRequest scanRequest = null;
    private String configJson = null;

    public String getConfigJson() {
        return configJson;
    }

    public void setScanRequest(ScanRequest scanRequest) {
        this.scanRequest = scanRequest;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","Configuration":{...}} into the result.
     */
    public static void populate(ResultResponse result, HttpResponse httpResponse) throws Exception {
        // A missing result, a missing reply or a blank body returns early and leaves every field
        // as it was.
        if (result == null || httpResponse == null || httpResponse.getBody() == null || "".equals(httpResponse.getBody().trim())) {
            return;
        }
        // A body that isn't a JSON object makes this throw, and populate passes the exception on
        // to its caller.
        JSONObject root = new JSONObject(httpResponse.getBody());
        result.setAppMaintenance(root.optBoolean("AppMaintenance"));
        result.setMessage(root.optString("Message", null));
        JSONObject configuration = root.optJSONObject("Configuration");
        // Null when Configuration is absent or is not an object.
        result.configJson = configuration != null ? configuration.toString() : null;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", configJson=" + configJson + ", scanRequest=" + scanRequest + "]";
    }
}
