/*
 * Base of requests that send a JSON body. Subclasses build getData on toJson, which starts the
 * object with the four device fields set through the setters.
 */
package app.network;

import http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request that also describes the device: its id, model, language and app version.
 */
public abstract class BaseRequest extends HttpRequest {
    private String deviceId;
    private String deviceModel;
    private String language;
    private String appVersion;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public abstract String getData();

    protected JSONObject toJson() throws JSONException {
        // org.json drops a key whose value is put as null, so device fields that were never set
        // are left out of the body.
        JSONObject json = new JSONObject();
        json.put("DeviceId", deviceId);
        json.put("DeviceModel", deviceModel);
        json.put("Language", language);
        json.put("AppVersion", appVersion);
        return json;
    }
}
