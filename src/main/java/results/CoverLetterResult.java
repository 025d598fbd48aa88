/*
 * Builds the result of saving a cover letter from an HTTP reply: fromResponse attaches the reply,
 * then reads the maintenance flag, the message and the new letter's id from its JSON body, and
 * getCoverLetterId hands that id to the caller.
 */
package results;

import org.json.JSONObject;

import base.BaseResponse;
import http.HttpResponse;

/**
 * The reply to a saved cover letter: the id the server gave it.
 */
public class CoverLetterResult extends BaseResponse {

    /**
     * -1 means no id was read: it stays when the reply or body is missing or blank, the body is
     * not JSON, or CoverLetterId is absent or not a number.
     */
    private int coverLetterId = -1;

    public int getCoverLetterId() {
        return coverLetterId;
    }

    /**
     * Reads {"AppMaintenance":false,"Message":"","CoverLetterId":n}.
     */
    public static CoverLetterResult fromResponse(HttpResponse httpResponse) {
        CoverLetterResult result = new CoverLetterResult();
        result.setHttpResponse(httpResponse);
        if (httpResponse != null && httpResponse.getBody() != null && !"".equals(httpResponse.getBody().trim())) {
            try {
                JSONObject root = new JSONObject(httpResponse.getBody());
                result.setAppMaintenance(root.optBoolean("AppMaintenance"));
                result.setMessage(root.optString("Message", null));
                result.coverLetterId = root.optInt("CoverLetterId", -1);
            } catch (Exception e) {
                // A malformed body is only logged, and the result still goes back holding the
                // reply.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", coverLetterId=" + coverLetterId + "]";
    }
}
