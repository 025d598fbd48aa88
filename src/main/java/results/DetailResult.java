package results;

import java.util.ArrayList;

import app.model.ExpandableResearchItem;
import base.BaseResponse;
import search.DetailRequest;

/**
 * The reply to a job detail request: the one job detail JobDetailTask reads from it, and the
 * request it answers.
 */
public class DetailResult extends BaseResponse {

    private DetailRequest request = null;
    private ArrayList<ExpandableResearchItem> details = null;

    public DetailRequest getHeaderRequest() {
        return request;
    }

    public void setRequest(DetailRequest request) {
        this.request = request;
    }

    public ArrayList<ExpandableResearchItem> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<ExpandableResearchItem> details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", details=" + details + ", request=" + request + "]";
    }
}
