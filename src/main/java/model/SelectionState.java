/*
 * Pairs an untyped list of entries with an HTTP request; the request field is transient, so Java
 * serialization leaves it out, and the getter returns null until setState is called.
 */
package model;

import http.HttpRequest;
import base.BaseResponse;

import java.util.ArrayList;

public class SelectionState extends BaseResponse {
    private ArrayList entries = null;
    private transient HttpRequest state = null;

    public ArrayList getEntries() {
        return this.entries;
    }

    public HttpRequest getState() {
        return this.state;
    }

    public void setEntries(ArrayList entries) {
        this.entries = entries;
    }

    public void setState(HttpRequest httpRequest) {
        this.state = httpRequest;
    }
}
