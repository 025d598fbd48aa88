/*
 * Holds the weekly certification result, filled through its setters with the request sent and the
 * parsed reemployment info; getInstructions returns that info, or null until setReemploymentInfo
 * is called.
 */
package results;

import app.model.ReemploymentInfo;
import base.BaseResponse;
import http.HttpRequest;

/**
 * The weekly certification reply: the reemployment instructions and statistics ReemploymentTask
 * reads from it.
 */
public class ReemploymentResponse extends BaseResponse {

    /**
     * Read only by toString, to show which request produced the reply.
     */
    private HttpRequest request = null;
    private ReemploymentInfo reemploymentInfo = null;

    public void setRequest(HttpRequest request) {
        this.request = request;
    }

    public ReemploymentInfo getInstructions() {
        return reemploymentInfo;
    }

    public void setReemploymentInfo(ReemploymentInfo reemploymentInfo) {
        this.reemploymentInfo = reemploymentInfo;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", reemploymentInfo=" + reemploymentInfo + ", request=" + request + "]";
    }
}
