/*
 * Parses a message folder reply into the base response fields plus an optional summary holding an
 * unread count. fromResponse always returns an object that carries the HTTP response, even when
 * the body is empty or not JSON.
 */
package models;

import org.json.JSONObject;

import base.BaseResponse;
import http.HttpResponse;

/**
 * The reply of a message folder; the app shows its unread count.
 */
public class JobResponse extends BaseResponse {

    /** The folder summary. */
    public static class Summary {
        private int unreadCount;

        public int getUnreadCount() {
            return unreadCount;
        }
    }

    /**
     * Stays null when the reply has no Summary object, so callers must check it before reading the
     * count.
     */
    private Summary summary = null;

    public Summary getSummary() {
        return summary;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","Summary":{"UnreadCount":n}}.
     */
    public static JobResponse fromResponse(HttpResponse httpResponse) {
        JobResponse result = new JobResponse();
        result.setHttpResponse(httpResponse);
        // An empty or blank body skips parsing, which leaves maintenance, message and summary at
        // their defaults.
        if (httpResponse != null && httpResponse.getBody() != null && !"".equals(httpResponse.getBody().trim())) {
            try {
                JSONObject root = new JSONObject(httpResponse.getBody());
                result.setAppMaintenance(root.optBoolean("AppMaintenance"));
                result.setMessage(root.optString("Message", null));
                JSONObject summary = root.optJSONObject("Summary");
                if (summary != null) {
                    result.summary = new Summary();
                    // A missing UnreadCount reads as 0.
                    result.summary.unreadCount = summary.optInt("UnreadCount");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", unread=" + (summary != null ? summary.unreadCount : 0) + "]";
    }
}
