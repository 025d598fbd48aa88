package app.requests;

import http.HttpRequest;

/**
 * Submits a VOS application through the given interface.
 */
public class VosApplicationRequest extends HttpRequest {
    private int vosJobId;
    private int vosInterfaceId;

    public void setVosJobId(int vosJobId) {
        this.vosJobId = vosJobId;
    }

    public void setVosInterfaceId(int vosInterfaceId) {
        this.vosInterfaceId = vosInterfaceId;
    }

    @Override
    public Object getBody() {
        return "{\"VosJobId\":" + vosJobId + ",\"VosInterfaceId\":" + vosInterfaceId + "}";
    }
}
