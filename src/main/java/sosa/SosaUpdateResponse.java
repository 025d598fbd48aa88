/*
 * Builds an update response from an HTTP reply, filling the maintenance flag, the message and the
 * list of items from a non-blank JSON body. toString prints all four for logging.
 */
package sosa;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import base.BaseResponse;
import http.HttpResponse;

/**
 * The reply to an application form update; its items are what the form still lacks.
 */
public class SosaUpdateResponse extends BaseResponse {

    /**
     * Stays null when there is no body or the body is not valid JSON. A parsed body without Items
     * gives an empty list, so callers can tell the two cases apart.
     */
    private ArrayList<String> items = null;

    public ArrayList<String> getItems() {
        return items;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","Items":["...",...]}.
     */
    public static SosaUpdateResponse fromResponse(HttpResponse httpResponse) {
        SosaUpdateResponse result = new SosaUpdateResponse();
        result.setHttpResponse(httpResponse);
        if (httpResponse != null && httpResponse.getBody() != null && !"".equals(httpResponse.getBody().trim())) {
            try {
                JSONObject root = new JSONObject(httpResponse.getBody());
                result.setAppMaintenance(root.optBoolean("AppMaintenance"));
                result.setMessage(root.optString("Message", null));
                // The list is created only after the JSON parses, so a failed parse leaves items
                // null instead of empty.
                result.items = new ArrayList<>();
                JSONArray array = root.optJSONArray("Items");
                // The null check lets a missing or non-array Items end the loop at once, leaving
                // the list empty.
                for (int i = 0; array != null && i < array.length(); i++) {
                    result.items.add(array.optString(i));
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
                + ", items=" + items + "]";
    }
}
