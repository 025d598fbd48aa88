/*
 * Sends the enabledOnly flag as a one-field JSON body, e.g. {"EnabledOnly":true}; the flag stays
 * false until set.
 */
package app.requests;

import http.HttpRequest;

/**
 * Lists the user's cover letters.
 */
public class CoverLettersRequest extends HttpRequest {
    private boolean enabledOnly;

    public void setEnabledOnly(boolean enabledOnly) {
        this.enabledOnly = enabledOnly;
    }

    @Override
    public Object getBody() {
        return "{\"EnabledOnly\":" + enabledOnly + "}";
    }
}
