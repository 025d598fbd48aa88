package errors;

import base.BaseResponse;

import core.Logger;

import http.HttpResponse;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records a failure into a reply's error fields and logs failed replies.
 */
public abstract class ErrorReporter {

    /**
     * Marks the response failed and fills its error fields from the exception, if there is one.
     */
    public static void reportError(HttpResponse response, Exception ex) {
        if (response == null) {
            return;
        }
        response.setSuccess(false);
        if (ex != null) {
            response.setExceptionType(ex.getClass().getName());
            response.setErrorCode(ex.getClass().getSimpleName());
            response.setErrorMessage(ex.getMessage() != null ? ex.getMessage() : ex.getClass().getSimpleName());
        }
        Logger.getInstance().log("ER", "reportError --- " + response);
    }

    public static void report(BaseResponse result) {
        if (result != null && (result.getHttpResponse() == null || result.getHttpResponse().getStatusCode() != 200)) {
            Logger.getInstance().log("ER", "report --- failed:" + result);
        }
    }

    public static String getStackTrace(Exception ex) {
        StringWriter out = new StringWriter();
        ex.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
