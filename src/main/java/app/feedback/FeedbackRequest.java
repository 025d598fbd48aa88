/*
 * Builds the feedback body as JSON from the base request's fields plus four values sent as Email,
 * Category, Comment and ReplyRequested.
 */
package app.feedback;

import app.network.BaseRequest;

import org.json.JSONException;

/**
 * The feedback form sent to /feedback: e-mail, category, comment and whether a reply is wanted.
 */
public class FeedbackRequest extends BaseRequest {
    private String url;
    private String contact;
    private boolean includeAccountingKeys;
    private String assistDexxId;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setIncludeAccountingKeys(boolean includeAccountingKeys) {
        this.includeAccountingKeys = includeAccountingKeys;
    }

    public void setAssistDexxId(String assistDexxId) {
        this.assistDexxId = assistDexxId;
    }

    public String getData() {
        try {
            // assistDexxId is sent as Email, url as Category, contact as Comment and
            // includeAccountingKeys as ReplyRequested.
            return toJson().put("Email", assistDexxId).put("Category", url).put("Comment", contact)
                    .put("ReplyRequested", includeAccountingKeys).toString();
        } catch (JSONException e) {
            // A JSON failure gives null instead of a body.
            return null;
        }
    }
}
