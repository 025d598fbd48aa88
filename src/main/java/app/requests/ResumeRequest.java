package app.requests;

import http.HttpRequest;

/**
 * Lists the resumes usable for a job order.
 */
public class ResumeRequest extends HttpRequest {
    private int jobOrderId;

    public void setJobOrderId(int jobOrderId) {
        this.jobOrderId = jobOrderId;
    }

    @Override
    public Object getBody() {
        return "{\"JobOrderId\":" + jobOrderId + "}";
    }
}
