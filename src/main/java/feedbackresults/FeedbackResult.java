/*
 * Wraps an HttpResponse as a FeedbackResult and reads the AppMaintenance flag and Message text
 * from its JSON body. The response is attached even when it is null or its body cannot be parsed.
 */
package feedbackresults;

import org.json.JSONObject;

import base.BaseResponse;
import http.HttpResponse;

/**
 * The reply to a feedback message.
 */
public class FeedbackResult extends BaseResponse {

    /**
     * Reads {"AppMaintenance":false,"Message":""} into a result holding the reply.
     */
    public static FeedbackResult fromResponse(HttpResponse httpResponse) {
        FeedbackResult result = new FeedbackResult();
        result.setHttpResponse(httpResponse);
        // A missing or blank body skips parsing and leaves both fields unset.
        if (httpResponse != null && httpResponse.getBody() != null && !"".equals(httpResponse.getBody().trim())) {
            try {
                JSONObject root = new JSONObject(httpResponse.getBody());
                result.setAppMaintenance(root.optBoolean("AppMaintenance"));
                result.setMessage(root.optString("Message", null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
