/*
 * Sends one request in the background and only logs the reply under tag MTAT; with no
 * onPostExecute, the result reaches no caller.
 */
package apply;

import android.os.AsyncTask;

import app.certificates.ApiClient;
import core.Logger;
import http.HttpRequest;
import http.HttpResponse;

/**
 * Marks a job to apply for later (ApiRequests.createApplicationRequest); nothing waits for the reply.
 */
public class MarkToApplyTask extends AsyncTask<HttpRequest, Void, HttpResponse> {

    @Override
    protected HttpResponse doInBackground(HttpRequest... requests) {
        // With no usable first request nothing is sent; requests past the first are ignored.
        if (requests == null || requests.length == 0 || requests[0] == null) {
            return null;
        }
        HttpResponse response = ApiClient.execute(requests[0], true);
        Logger.getInstance().log("MTAT", "doInBackground --- response:" + response);
        return response;
    }
}
