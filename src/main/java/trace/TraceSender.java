/*
 * Logs every trace under the tag "TS". For a request marked to save, it then posts the trace as
 * JSON, with the current time in milliseconds, to the "/trace" path of the configured server's
 * base URL. Any failure while building or sending is printed and swallowed, so send never throws.
 */
package trace;

import android.content.Context;

import app.api.ApiRequests;
import app.certificates.ApiClient;
import app.certificates.SsoManager;
import core.Logger;

import org.json.JSONObject;

/**
 * Logs a trace and, when asked, sends it with its time to the job server's trace path.
 */
public class TraceSender {
    private final Context context;
    private final TraceRequest request;

    public TraceSender(Context context, TraceRequest request) {
        this.context = context;
        this.request = request;
    }

    public void send() {
        Logger.getInstance().log("TS", "send --- " + request.getTrace());
        // A trace that is not kept ends after the log line and makes no network call.
        if (!request.isSave()) {
            return;
        }
        try {
            String url = SsoManager.getBaseUrl(context, ApiRequests.getServerName(context)) + "/trace";
            String body = new JSONObject().put("Trace", request.getTrace()).put("Time", System.currentTimeMillis()).toString();
            ApiClient.execute(ApiRequests.createPostRequest(context, url, body, "Trace", true), true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
