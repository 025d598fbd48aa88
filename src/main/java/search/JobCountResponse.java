/*
 * Parses the since-last-search reply into two parallel lists, pairing the i-th count in the body
 * with the i-th code the caller passed. Both lists stay null when the body is missing, blank or
 * not JSON. A failure inside the loop is printed, and the pairs read up to that point are kept.
 */
package search;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import base.BaseResponse;
import http.HttpResponse;

/**
 * The since-last-search reply: for each saved search (its code) the count of new jobs.
 */
public class JobCountResponse extends BaseResponse {

    private ArrayList<String> codes = null;
    private ArrayList<Integer> counts = null;

    public ArrayList<String> getCodes() {
        return codes;
    }

    public ArrayList<Integer> getCounts() {
        return counts;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","Counts":[n,...]}, one count per request in the
     * order sent; codes are the searches' codes in the same order.
     */
    public static JobCountResponse parse(HttpResponse httpResponse, ArrayList codes) {
        // The HttpResponse is not attached to the result, so getHttpResponse on it gives whatever
        // BaseResponse holds by default.
        JobCountResponse result = new JobCountResponse();
        if (httpResponse == null || httpResponse.getBody() == null || "".equals(httpResponse.getBody().trim())) {
            return result;
        }
        try {
            JSONObject root = new JSONObject(httpResponse.getBody());
            result.setAppMaintenance(root.optBoolean("AppMaintenance"));
            result.setMessage(root.optString("Message", null));
            JSONArray array = root.optJSONArray("Counts");
            result.codes = new ArrayList<>();
            result.counts = new ArrayList<>();
            // Stops at the shorter of the two lists: 3 counts and 2 codes give 2 pairs. A missing
            // Counts array gives empty lists, and a non-numeric count reads 0.
            for (int i = 0; array != null && codes != null && i < array.length() && i < codes.size(); i++) {
                // The raw list must hold Strings; any other element throws a ClassCastException,
                // which the catch below handles, keeping the pairs added before it.
                result.codes.add((String) codes.get(i));
                result.counts.add(array.optInt(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", codes=" + codes + ", counts=" + counts + "]";
    }
}
