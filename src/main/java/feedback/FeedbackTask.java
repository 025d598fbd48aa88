/*
 * Posts a feedback request on a background thread and reports to the listener. The listener gets
 * onStart with an empty string before the work and onResult with the parsed FeedbackResult after
 * it. Only the first request passed to execute is sent.
 */
package feedback;

import android.os.AsyncTask;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import core.Logger;
import app.feedback.FeedbackRequest;
import feedbackresults.FeedbackResult;

/**
 * Sends the feedback form in the background.
 */
public class FeedbackTask extends AsyncTask<FeedbackRequest, Void, FeedbackResult> {

    private final ResultCallback listener;

    public FeedbackTask(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected FeedbackResult doInBackground(FeedbackRequest... requests) {
        // Null or empty arguments yield a null result, and onPostExecute still forwards that null
        // to the listener.
        if (requests == null || requests.length == 0 || requests[0] == null) {
            return null;
        }
        Logger.getInstance().log("FeedbackTask", "doInBackground --- request:" + requests[0]);
        // ApiClient.post receives the request and its data, and FeedbackResult.fromResponse parses
        // the reply.
        return FeedbackResult.fromResponse(ApiClient.post(requests[0], requests[0].getData()));
    }

    @Override
    protected void onPostExecute(FeedbackResult result) {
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
