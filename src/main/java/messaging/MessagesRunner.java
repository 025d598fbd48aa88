/*
 * Runs one HTTP request off the main thread and parses its reply as an AccountResult. The listener
 * hears onStart before the work and onResult after it; AsyncTask runs both callbacks on the main
 * thread.
 */
package messaging;

import android.os.AsyncTask;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import core.Logger;
import http.HttpRequest;
import account.AccountResult;

/**
 * Reads the post-monitoring list (ApiRequests.getPostMonitoring) in the background.
 */
public class MessagesRunner extends AsyncTask<HttpRequest, Void, AccountResult> {

    private final ResultCallback listener;

    public MessagesRunner(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected AccountResult doInBackground(HttpRequest... requests) {
        // Only the first request is used. With no request, no network call is made and null goes
        // to the listener's onResult.
        if (requests == null || requests.length == 0 || requests[0] == null) {
            return null;
        }
        Logger.getInstance().log("MessagesRunner", "doInBackground --- request:" + requests[0]);
        return AccountResult.fromResponse(ApiClient.execute(requests[0], true));
    }

    @Override
    protected void onPostExecute(AccountResult result) {
        super.onPostExecute(result);
        // The listener may be null; the request still runs and its result is dropped.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart("");
        }
    }
}
