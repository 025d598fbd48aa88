/*
 * Holds a job id and a job source and sends them as a small JSON body built by hand.
 */
package app.requests;

import http.HttpRequest;

import org.json.JSONObject;

/**
 * Applies for a job by source and id.
 */
public class ApplicationRequest extends HttpRequest {
    private int jobId;
    private String jobSource;

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setJobSource(String jobSource) {
        this.jobSource = jobSource;
    }

    @Override
    public Object getBody() {
        // The source is quoted and escaped with JSONObject.quote, while the numeric id is written
        // bare.
        return "{\"JobId\":" + jobId + ",\"JobSource\":" + JSONObject.quote(jobSource) + "}";
    }
}
