/*
 * Runs one HTTP request in the background and turns its reply into a JobResponse. The listener
 * gets onStart with an empty string before the request and onResult with the parsed reply
 * afterwards, both on the main thread.
 */
package messaging;

import android.os.AsyncTask;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import core.Logger;
import http.HttpRequest;
import models.JobResponse;

/**
 * Reads a message box (ApiRequests.getMessages) in the background.
 */
public class MessagesTask extends AsyncTask<HttpRequest, Void, JobResponse> {

    private final ResultCallback listener;

    public MessagesTask(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected JobResponse doInBackground(HttpRequest... requests) {
        // A missing first request skips the network and hands null to onResult; any extra requests
        // are ignored.
        if (requests == null || requests.length == 0 || requests[0] == null) {
            return null;
        }
        Logger.getInstance().log("MessagesTask", "doInBackground --- request:" + requests[0]);
        return JobResponse.fromResponse(ApiClient.execute(requests[0], true));
    }

    @Override
    protected void onPostExecute(JobResponse result) {
        super.onPostExecute(result);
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
