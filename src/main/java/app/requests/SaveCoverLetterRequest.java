/*
 * Sends a cover letter's content, name and id as one JSON object, built by hand when getBody is
 * called.
 */
package app.requests;

import http.HttpRequest;

import org.json.JSONObject;

/**
 * Saves a cover letter; the server tells insert from update by its id.
 */
public class SaveCoverLetterRequest extends HttpRequest {
    private String content;
    private String name;
    private int coverLetterId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverLetterId(int coverLetterId) {
        this.coverLetterId = coverLetterId;
    }

    @Override
    public Object getBody() {
        // Both texts pass through JSONObject.quote, which wraps them in quotes and escapes them;
        // the id goes out unquoted and stays 0 until set.
        return "{\"Content\":" + JSONObject.quote(content) + ",\"Name\":" + JSONObject.quote(name) + ",\"CoverLetterId\":" + coverLetterId + "}";
    }
}
