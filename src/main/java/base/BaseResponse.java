package base;

import geo.Coordinates;

import http.HttpResponse;

import java.io.Serializable;

/**
 * What every task reply carries: the raw HttpResponse, the server's maintenance flag and message.
 */
public class BaseResponse implements Serializable {
    protected HttpResponse baseHttpResponse;
    protected Coordinates geoCoordinates;
    protected String message;
    protected boolean bAppMaintenance;
    private String scanCardId;

    public HttpResponse getHttpResponse() {
        return baseHttpResponse;
    }

    public void setHttpResponse(HttpResponse httpResponse) {
        this.baseHttpResponse = httpResponse;
    }

    public boolean isAppMaintenance() {
        return bAppMaintenance;
    }

    public void setAppMaintenance(boolean appMaintenance) {
        this.bAppMaintenance = appMaintenance;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The server's maintenance flag is a service notice: its message (or a default one) is shown.
     */
    public boolean hasNotice() {
        return bAppMaintenance;
    }

    public void setScanCardId(String scanCardId) {
        this.scanCardId = scanCardId;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + baseHttpResponse + ", geoCoordinates=" + geoCoordinates
                + ", Message=" + message + ", bAppMaintenance=" + bAppMaintenance + ", scanCardId=" + scanCardId + "]";
    }
}
