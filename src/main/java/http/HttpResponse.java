/*
 * Records one HTTP exchange: the status, fields taken from headers, the body and error details.
 * ErrorReporter.reportError fills the error fields and sets success to false. Two helpers classify
 * the status codes 403 and 410. Many fields are set-only and appear only in toString.
 */
package http;

import java.io.Serializable;

/**
 * The server's reply as ApiClient records it: status, headers read, body and any error.
 */
public class HttpResponse implements Serializable {
    private String url;
    private int statusCode;
    private String statusMessage;
    private String contentType;
    private String contentEncoding;
    private long date;
    private int contentLength;
    /**
     * May be null; the result parsers treat a null or blank body as having no payload.
     */
    private String body;
    /**
     * False until set; reportError always sets it false.
     */
    private boolean success;
    private String errorMessage;
    private String errorCode;
    private String exceptionType;

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * 403: the server refuses this user or device.
     */
    public boolean isBlocked() {
        // Only an exact 403 counts, so other 4xx codes are not treated as blocked.
        return statusCode == 403;
    }

    /**
     * 410: the server no longer serves this app version.
     */
    public boolean isAppExpired() {
        // Only an exact 410 counts as expired.
        return statusCode == 410;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    @Override
    public String toString() {
        // Includes the URL, status, header-derived fields and error fields but not the body, so
        // the responses ErrorReporter logs do not carry the body.
        return getClass().getName() + "[url=" + url + ", statusCode=" + statusCode + ", statusMessage=" + statusMessage
                + ", contentType=" + contentType + ", contentEncoding=" + contentEncoding + ", date=" + date
                + ", contentLength=" + contentLength + ", success=" + success + ", errorCode=" + errorCode
                + ", errorMessage=" + errorMessage + ", exceptionType=" + exceptionType + "]";
    }
}
