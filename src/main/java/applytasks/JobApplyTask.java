/*
 * Runs one application request off the UI thread and turns the reply into an ApplyResponse.
 * onPreExecute calls the listener's onStart with an empty string, doInBackground sends and parses,
 * and onPostExecute passes the result to onResult.
 */
package applytasks;

import android.os.AsyncTask;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import core.Logger;
import http.HttpRequest;
import applyresponses.ApplyResponse;

/**
 * Sends a job application (ApiRequests.getApplicationRequest) in the background.
 */
public class JobApplyTask extends AsyncTask<HttpRequest, Void, ApplyResponse> {

    private final ResultCallback listener;

    public JobApplyTask(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected ApplyResponse doInBackground(HttpRequest... requests) {
        // Without a usable first request the listener gets null; otherwise fromResponse returns an
        // object even for an empty reply.
        if (requests == null || requests.length == 0 || requests[0] == null) {
            return null;
        }
        Logger.getInstance().log("JobApplyTask", "doInBackground --- request:" + requests[0]);
        return ApplyResponse.fromResponse(ApiClient.execute(requests[0], true));
    }

    @Override
    protected void onPostExecute(ApplyResponse result) {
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
