package app.requests;

import http.HttpRequest;

/**
 * Applies for a VOS job by id.
 */
public class ApplicationPostRequest extends HttpRequest {
    private int jobId;

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    @Override
    public Object getBody() {
        return "{\"JobId\":" + jobId + "}";
    }
}
