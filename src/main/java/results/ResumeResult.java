/*
 * Parses a resume list reply: parse returns null for a missing or blank body, otherwise a result
 * whose list is filled from the Resumes array, and setRequest records the request beside it for
 * toString.
 */
package results;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.requests.ResumeRequest;
import base.BaseResponse;
import http.HttpResponse;
import jobs.Resume;

/**
 * The user's resumes for a job.
 */
public class ResumeResult extends BaseResponse {

    private ResumeRequest request = null;
    private ArrayList<Resume> resumes = null;

    public ArrayList<Resume> getResumeList() {
        return resumes;
    }

    public void setRequest(ResumeRequest request) {
        this.request = request;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","Resumes":[resume,...]}; null without a body.
     */
    public static ResumeResult parse(HttpResponse httpResponse) {
        if (httpResponse == null || httpResponse.getBody() == null || "".equals(httpResponse.getBody().trim())) {
            // Unlike the other parsers in this package, an empty reply yields null rather than an
            // empty result, so callers must check before reading the list.
            return null;
        }
        ResumeResult result = new ResumeResult();
        // Created before parsing, so a malformed body still gives an empty list rather than null.
        result.resumes = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(httpResponse.getBody());
            result.setAppMaintenance(root.optBoolean("AppMaintenance"));
            result.setMessage(root.optString("Message", null));
            JSONArray array = root.optJSONArray("Resumes");
            for (int i = 0; array != null && i < array.length(); i++) {
                // Non-object entries and resumes that Resume.fromJson returns as null are dropped,
                // so the list can be shorter than the array.
                Resume resume = array.optJSONObject(i) != null ? Resume.fromJson(array.getJSONObject(i)) : null;
                if (resume != null) {
                    result.resumes.add(resume);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", resumes=" + resumes + ", request=" + request + "]";
    }
}
