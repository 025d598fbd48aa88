/*
 * Sends one resume id as a one-field JSON body, e.g. {"ResumeId":42}; the id is 0 until set.
 */
package app.requests;

import http.HttpRequest;

/**
 * Reads one resume.
 */
public class ResumeByIdRequest extends HttpRequest {
    private int resumeId;

    public void setResumeId(int resumeId) {
        this.resumeId = resumeId;
    }

    @Override
    public Object getBody() {
        return "{\"ResumeId\":" + resumeId + "}";
    }
}
