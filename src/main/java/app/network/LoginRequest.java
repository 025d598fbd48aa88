/*
 * Builds the sign-in body: the device fields from toJson plus the credentials, description, OS
 * version, account id and the inherited authorization value as Token.
 */
package app.network;

import org.json.JSONException;

/**
 * The sign-in request for /authentication; getData() is the JSON body sent.
 */
public class LoginRequest extends BaseRequest {
    private String description;
    private String osVersion;
    private String userName;
    private String password;
    private boolean fromLogin;
    private String accountId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFromLogin(boolean fromLogin) {
        this.fromLogin = fromLogin;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Returns the user name as the login text.
     */
    public String getLoginInfo() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getData() {
        try {
            // As in toJson, any of these set to null is left out of the body; FromLogin is always
            // written because it is a primitive boolean.
            return toJson().put("UserName", userName).put("Password", password).put("FromLogin", fromLogin)
                    .put("Description", description).put("OsVersion", osVersion).put("AccountId", accountId)
                    .put("Token", getAuthorization()).toString();
        } catch (JSONException e) {
            // A JSON error gives null rather than a partial body, so callers must handle a null
            // result.
            return null;
        }
    }
}
