/*
 * Builds a detail response that always carries the HTTP reply. Only a non-blank body is parsed as
 * JSON, for the maintenance flag and the message.
 */
package sosa;

import org.json.JSONObject;

import base.BaseResponse;
import http.HttpResponse;

/**
 * The reply with the details of an application form.
 */
public class SosaDetailResponse extends BaseResponse {

    /**
     * Reads {"AppMaintenance":false,"Message":""} into a response holding the reply.
     */
    public static SosaDetailResponse fromResponse(HttpResponse httpResponse) {
        SosaDetailResponse result = new SosaDetailResponse();
        result.setHttpResponse(httpResponse);
        if (httpResponse != null && httpResponse.getBody() != null && !"".equals(httpResponse.getBody().trim())) {
            try {
                JSONObject root = new JSONObject(httpResponse.getBody());
                result.setAppMaintenance(root.optBoolean("AppMaintenance"));
                // A missing Message key gives null, not an empty string.
                result.setMessage(root.optString("Message", null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
