/*
 * Reads the user's cover letters from a reply into ContentItem objects holding id, name and body;
 * fromResponse attaches the reply, then builds the list from the CoverLetters array.
 */
package results;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.jobapplication.ContentItem;
import base.BaseResponse;
import http.HttpResponse;

/**
 * The user's cover letters.
 */
public class SearchSession extends BaseResponse {

    /**
     * Stays null when the reply or body is missing or blank, and also when the body is not a JSON
     * object, because the list is created only after the object parses; callers need a null check.
     */
    private ArrayList<ContentItem> coverLetters = null;

    public ArrayList<ContentItem> getCoverLetters() {
        return coverLetters;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","CoverLetters":[{"Id":n,"Name":"","Body":""},...]}.
     */
    public static SearchSession fromResponse(HttpResponse httpResponse) {
        SearchSession result = new SearchSession();
        result.setHttpResponse(httpResponse);
        if (httpResponse != null && httpResponse.getBody() != null && !"".equals(httpResponse.getBody().trim())) {
            try {
                JSONObject root = new JSONObject(httpResponse.getBody());
                result.setAppMaintenance(root.optBoolean("AppMaintenance"));
                result.setMessage(root.optString("Message", null));
                // Made after the root parses, so a body without a CoverLetters array gives an
                // empty list rather than null.
                result.coverLetters = new ArrayList<>();
                JSONArray array = root.optJSONArray("CoverLetters");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject letter = array.optJSONObject(i);
                    if (letter != null) {
                        ContentItem item = new ContentItem();
                        // Missing fields fall back to 0 from optInt and an empty string from
                        // optString, so a letter without an Id gets id 0.
                        item.setId(letter.optInt("Id"));
                        item.setName(letter.optString("Name"));
                        item.setBody(letter.optString("Body"));
                        result.coverLetters.add(item);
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
                + ", coverLetters=" + coverLetters + "]";
    }
}
