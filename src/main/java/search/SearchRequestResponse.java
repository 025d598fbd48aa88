/*
 * Turns a reply body into a list of IconResource searches through IconResource.fromJson, keeping
 * the request and the raw response with them. From fromResponse the list is never null: it is
 * empty when the body is missing, blank or not JSON, and holds the searches read so far when
 * parsing fails part way.
 */
package search;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import base.BaseResponse;
import http.HttpRequest;
import http.HttpResponse;

/**
 * The user's previous searches as the server keeps them.
 */
public class SearchRequestResponse extends BaseResponse {

    private HttpRequest request = null;
    private ArrayList<IconResource> requests = null;

    public HttpRequest getRequest() {
        return request;
    }

    public ArrayList<IconResource> getRequests() {
        return requests;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","Searches":[search,...]}.
     */
    public static SearchRequestResponse fromResponse(HttpResponse httpResponse, HttpRequest request) {
        SearchRequestResponse result = new SearchRequestResponse();
        result.request = request;
        // Set before the body check, so even an empty reply carries its request, its response and
        // a list that callers can iterate.
        result.setHttpResponse(httpResponse);
        result.requests = new ArrayList<>();
        if (httpResponse == null || httpResponse.getBody() == null || "".equals(httpResponse.getBody().trim())) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(httpResponse.getBody());
            result.setAppMaintenance(root.optBoolean("AppMaintenance"));
            result.setMessage(root.optString("Message", null));
            JSONArray array = root.optJSONArray("Searches");
            // optJSONObject gives null for an entry that is not an object, and fromJson then gives
            // null, which the check below skips. Bad entries are dropped instead of ending the
            // loop.
            for (int i = 0; array != null && i < array.length(); i++) {
                IconResource search = IconResource.fromJson(array.optJSONObject(i));
                if (search != null) {
                    result.requests.add(search);
                }
            }
        } catch (Exception e) {
            // A parse error keeps the searches already added.
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", requests=" + (requests != null ? requests.size() : 0) + ", request=" + request + "]";
    }
}
