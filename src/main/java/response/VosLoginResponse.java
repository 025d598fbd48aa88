/*
 * Holds a sign-in reply. fromHttpResponse attaches the raw HTTP response, and parse must then be
 * called to fill the user fields, profile and session from its JSON body. The caller also sets
 * success, login info, request, login type and device id through setters.
 */
package response;

import org.json.JSONObject;

import app.network.LoginRequest;
import base.BaseResponse;
import http.HttpResponse;
import model.UserSession;

/**
 * The sign-in reply: who the user is (id, key, type, name, role), whether registered, the
 * session to keep, and the error code of a refused sign-in.
 */
public class VosLoginResponse extends BaseResponse {

    /** The user's name as the server knows it. */
    public static class Profile implements java.io.Serializable {
        private String firstName;
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }

    private boolean success;
    private String loginInfo;
    /**
     * Transient, so it is not written when the response is serialized and reads back as null.
     */
    private transient LoginRequest loginRequest;
    private String loginType;
    private String deviceId;
    private String id;
    private String userKey;
    private String userType;
    private String roleName;
    private String quickRegMode;
    private boolean registered;
    private boolean workPortal;
    private boolean alternate;
    /**
     * Stays -1 until parse finds an ErrorCode; parse also uses -1 when the key is absent.
     */
    private int errorCode = -1;
    private Profile profile;
    private UserSession session;

    public static VosLoginResponse fromHttpResponse(HttpResponse httpResponse) {
        VosLoginResponse response = new VosLoginResponse();
        response.setHttpResponse(httpResponse);
        return response;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","Id":"","UserKey":"","UserType":"s","RoleName":"",
     * "QuickRegMode":"c","Registered":true,"WorkPortal":false,"Alternate":false,"ErrorCode":-1,
     * "FirstName":"","LastName":"","Session":{...}} from the reply.
     */
    public void parse() {
        // An absent or blank body leaves everything unset, so success stays false and errorCode
        // stays -1 unless they are set through the setters.
        if (getHttpResponse() == null || getHttpResponse().getBody() == null || "".equals(getHttpResponse().getBody().trim())) {
            return;
        }
        try {
            JSONObject root = new JSONObject(getHttpResponse().getBody());
            setAppMaintenance(root.optBoolean("AppMaintenance"));
            // Absent string keys give null here, unlike UserSession.fromJson, which uses "".
            setMessage(root.optString("Message", null));
            id = root.optString("Id", null);
            userKey = root.optString("UserKey", null);
            userType = root.optString("UserType", null);
            roleName = root.optString("RoleName", null);
            quickRegMode = root.optString("QuickRegMode", null);
            registered = root.optBoolean("Registered");
            workPortal = root.optBoolean("WorkPortal");
            alternate = root.optBoolean("Alternate");
            errorCode = root.optInt("ErrorCode", -1);
            // A Profile is made for any parsed body, even when both names are absent.
            profile = new Profile();
            profile.firstName = root.optString("FirstName", null);
            profile.lastName = root.optString("LastName", null);
            JSONObject session = root.optJSONObject("Session");
            // Fields missing from the Session object take the defaults of UserSession.fromJson.
            this.session = session != null ? UserSession.fromJson(session) : null;
            // Success hinges on the Id alone, whatever ErrorCode says: {"Id":" "} gives false and
            // {"Id":"42"} gives true. This overwrites any earlier setSuccess value.
            success = id != null && !"".equals(id.trim());
        } catch (Exception e) {
            // A malformed body is only logged. Fields set before the failure keep their values,
            // and success is left as it was.
            e.printStackTrace();
        }
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }

    public LoginRequest getLoginRequest() {
        return loginRequest;
    }

    public void setLoginRequest(LoginRequest loginRequest) {
        this.loginRequest = loginRequest;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getId() {
        return id;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getUserType() {
        return userType;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getQuickRegMode() {
        return quickRegMode;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isWorkPortal() {
        return workPortal;
    }

    public boolean isAlternate() {
        return alternate;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Profile getProfile() {
        return profile;
    }

    public UserSession getSession() {
        return session;
    }

    @Override
    public String toString() {
        // The user key, role name and profile are not printed.
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", success=" + success + ", loginInfo=" + loginInfo + ", loginType=" + loginType + ", deviceId=" + deviceId + ", id=" + id
                + ", userType=" + userType + ", registered=" + registered + ", errorCode=" + errorCode + "]";
    }
}
