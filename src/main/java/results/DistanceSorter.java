/*
 * Turns a job search reply into a list of JobHeader objects: fromResponse records the request and
 * the raw reply, starts an empty job list, then fills the list and the total count from JSON that
 * may be either an object holding a Jobs array or a bare array. A parse failure is logged and
 * leaves whatever jobs were read before it.
 */
package results;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Locale;

import app.model.JobHeader;
import base.BaseResponse;
import geo.Coordinates;
import http.HttpResponse;
import search.IconResource;

/**
 * The reply of a job search (or of the recent and favourite job lists): the jobs, their total
 * count and the search that asked for them, whose location the distance sort starts from.
 */
public class DistanceSorter extends BaseResponse {

    /**
     * Never null after fromResponse, which sets an empty list before any check, so callers can
     * iterate even over a failed or unauthorized reply.
     */
    private ArrayList<JobHeader> jobs = null;
    private int totalCount = 0;
    private IconResource searchRequest = null;
    private Coordinates location = null;

    public ArrayList<JobHeader> getJobs() {
        return jobs;
    }

    public void setJobs(ArrayList<JobHeader> jobs) {
        this.jobs = jobs;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public IconResource getSearchRequest() {
        return searchRequest;
    }

    public void setSearchRequest(IconResource searchRequest) {
        this.searchRequest = searchRequest;
    }

    public void setLocation(Coordinates location) {
        this.location = location;
    }

    /**
     * Reads a reply {"AppMaintenance":false,"Message":"","TotalCount":n,"Jobs":[job,...]}; a bare
     * array of jobs is read as the job list. An unauthorized reply gives an empty list.
     */
    public static DistanceSorter fromResponse(HttpResponse httpResponse, IconResource request) {
        DistanceSorter response = new DistanceSorter();
        response.setSearchRequest(request);
        response.setHttpResponse(httpResponse);
        response.setJobs(new ArrayList<JobHeader>());
        // A 401 status, or a body containing "unauthorized access" in any letter case, returns the
        // empty list instead of parsing an error page; lowercasing with Locale.US keeps the match
        // independent of the device locale.
        if (httpResponse == null || httpResponse.getBody() == null || "".equals(httpResponse.getBody().trim())
                || httpResponse.getStatusCode() == 401 || httpResponse.getBody().toLowerCase(Locale.US).contains("unauthorized access")) {
            return response;
        }
        try {
            // nextValue reads whichever JSON value comes first, so the body may be an object or an
            // array; any other value leaves array null and nothing is added.
            Object root = new JSONTokener(httpResponse.getBody()).nextValue();
            JSONArray array = root instanceof JSONArray ? (JSONArray) root : null;
            if (root instanceof JSONObject) {
                JSONObject object = (JSONObject) root;
                response.setAppMaintenance(object.optBoolean("AppMaintenance"));
                response.setMessage(object.optString("Message", null));
                array = object.optJSONArray("Jobs");
            }
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Entries that are not objects are skipped, as are jobs that
                    // JobHeader.fromJson returns as null.
                    JobHeader job = array.optJSONObject(i) != null ? JobHeader.fromJson(array.getJSONObject(i)) : null;
                    if (job != null) {
                        response.jobs.add(job);
                    }
                }
                // The count falls back to the array's length, not the number kept: a bare array of
                // 3 entries with one non-object gives a count of 3 while jobs holds 2.
                response.setTotalCount(root instanceof JSONObject ? ((JSONObject) root).optInt("TotalCount", array.length()) : array.length());
            }
        } catch (Exception e) {
            // An error before the count is set leaves it at 0 while the jobs already added stay.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", totalCount=" + totalCount + ", jobs=" + (jobs != null ? jobs.size() : 0) + ", searchRequest=" + searchRequest + ", location=" + location + "]";
    }
}
