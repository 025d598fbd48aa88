/*
 * Wraps the HTTP response and always attaches it, even when there is nothing to parse. It parses
 * the body as JSON only when the body is not blank. Posts therefore stay null for an empty reply
 * and become a list once parsing starts.
 */
package account;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import base.BaseResponse;
import http.HttpResponse;
import posts.PostStatus;

/**
 * The post monitoring reply: the state of the jobs the user follows.
 */
public class AccountResult extends BaseResponse {

    private ArrayList<PostStatus> posts = null;

    public ArrayList<PostStatus> getPosts() {
        return posts;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","Posts":[post,...]}.
     */
    public static AccountResult fromResponse(HttpResponse httpResponse) {
        AccountResult result = new AccountResult();
        result.setHttpResponse(httpResponse);
        // With no response or a blank body, posts, message and maintenance keep their defaults.
        if (httpResponse != null && httpResponse.getBody() != null && !"".equals(httpResponse.getBody().trim())) {
            try {
                JSONObject root = new JSONObject(httpResponse.getBody());
                result.setAppMaintenance(root.optBoolean("AppMaintenance"));
                // The null fallback leaves the message null when the key is absent, rather than an
                // empty string.
                result.setMessage(root.optString("Message", null));
                // The list exists before "Posts" is read. A reply without "Posts" therefore yields
                // an empty list, and a parse failure partway keeps the posts added so far.
                result.posts = new ArrayList<>();
                JSONArray array = root.optJSONArray("Posts");
                for (int i = 0; array != null && i < array.length(); i++) {
                    // Array entries that are not objects, and posts for which PostStatus.fromJson
                    // returns null, are skipped.
                    PostStatus post = array.optJSONObject(i) != null ? PostStatus.fromJson(array.getJSONObject(i)) : null;
                    if (post != null) {
                        result.posts.add(post);
                    }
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
                + ", posts=" + posts + "]";
    }
}
