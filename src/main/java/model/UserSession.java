/*
 * Holds the signed-in user's session fields and roles. It is filled either by copying the session
 * inside a login response or by reading a session JSON object, and is then read only through
 * getters and hasRole. toString leaves out the token and employee id.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import response.VosLoginResponse;

import java.io.Serializable;
import java.util.HashSet;

/** The signed-in user's session: its id and token, the user's name, card code, employee id and roles. */
public class UserSession implements Serializable {

    private String sessionId;
    private String token;
    private String name;
    private String code;
    private String employeeId;
    private int accountType;
    /**
     * Defaults to true, and fromJson keeps it true when AllowsFavorites is absent.
     */
    private boolean favoritesAllowed = true;
    private final HashSet<Integer> roles = new HashSet<>();

    public UserSession() {
    }

    /** The login response's session, saved with account type 2 (registered, linked) or 1 (guest). */
    public UserSession(VosLoginResponse response, int accountType) {
        // With no response, or no session in it, every field keeps its default (null strings,
        // favorites allowed, no roles) and only the account type is set.
        UserSession session = response != null ? response.getSession() : null;
        if (session != null) {
            sessionId = session.sessionId;
            token = session.token;
            name = session.name;
            code = session.code;
            employeeId = session.employeeId;
            favoritesAllowed = session.favoritesAllowed;
            // The roles are copied into this session's own set, so later changes to the response
            // session's set do not reach it.
            roles.addAll(session.roles);
        }
        this.accountType = accountType;
    }

    public static UserSession fromJson(JSONObject json) {
        UserSession session = new UserSession();
        session.sessionId = json.optString("SessionId", "");
        session.token = json.optString("Token", "");
        session.name = json.optString("Name", "");
        session.code = json.optString("Code", "");
        session.employeeId = json.optString("EmployeeId", "");
        // Missing strings become "" rather than null, and a missing AccountType becomes 1.
        session.accountType = json.optInt("AccountType", 1);
        session.favoritesAllowed = json.optBoolean("AllowsFavorites", true);
        JSONArray roles = json.optJSONArray("Roles");
        // A missing Roles array leaves the set empty. Duplicate role numbers collapse into one
        // entry, and an entry that is not a number is added as 0.
        for (int i = 0; roles != null && i < roles.length(); i++) {
            session.roles.add(roles.optInt(i));
        }
        return session;
    }

    /** Role 1 individual, 2 staff, 3 employer. */
    public boolean hasRole(int role) {
        return roles.contains(role);
    }

    public boolean allowsFavorites() {
        return favoritesAllowed;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public int getAccountType() {
        return accountType;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[sessionId=" + sessionId + ", name=" + name + ", code=" + code + ", accountType=" + accountType + ", roles=" + roles + "]";
    }
}
