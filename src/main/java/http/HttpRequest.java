/*
 * A mutable description of a request that is passed to the network layer. The endpoint params
 * supply the URL, alongside the client id, user token, server name, location, two flags, a type
 * and name, and the body. The method is fixed at "POST". userSpecific and authRequired can be set,
 * but this class never reads them.
 */
package http;

import app.network.RequestParams;

import geo.Coordinates;

import java.io.Serializable;

/**
 * A request to the job server: its endpoint, the common header fields and the body.
 */
public class HttpRequest implements Serializable {
    private RequestParams params;
    private String clientId;
    private String userToken;
    private String serverName;
    private Coordinates location;
    private boolean userSpecific;
    private boolean authRequired;
    private int requestType;
    private String requestName;
    private Object body;
    /**
     * There is no setter, so every request reports POST.
     */
    private String method = "POST";

    public HttpRequest() {
    }

    public HttpRequest(RequestParams params) {
        this.params = params;
    }

    /**
     * Returns the params object itself, not a copy.
     */
    public RequestParams getEndpoint() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    /**
     * Null when no params were set, as with the no-argument constructor.
     */
    public String getUrl() {
        return params != null ? params.getUrl() : null;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Returns the user token stored by setUserToken.
     */
    public String getAuthorization() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public Coordinates getLocation() {
        return location;
    }

    public void setLocation(Coordinates location) {
        this.location = location;
    }

    public void setUserSpecific(boolean userSpecific) {
        this.userSpecific = userSpecific;
    }

    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public String getMethod() {
        return method;
    }

    @Override
    public String toString() {
        // Leaves out clientId, the token and the body, so logging a request does not print them.
        return getClass().getName() + "[url=" + getUrl() + ", requestName=" + requestName + ", requestType=" + requestType
                + ", serverName=" + serverName + ", location=" + location + "]";
    }
}
