/*
 * Fetches re-employment data on a background thread. doInBackground sends the first request
 * through ApiClient.execute, parses a non-blank JSON body into a ReemploymentInfo plus a
 * maintenance flag and message, and packs everything into one ReemploymentResponse. AsyncTask runs
 * onPreExecute and onPostExecute on the main thread before and after that work, and they notify
 * the optional callback with onStart("") and onResult.
 */
package app.task;

import android.os.AsyncTask;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import errors.ErrorReporter;
import app.model.ReemploymentInfo;
import http.HttpRequest;
import http.HttpResponse;
import results.ReemploymentResponse;
import util.HtmlFormatter;

public class ReemploymentTask extends AsyncTask<HttpRequest, Void, ReemploymentResponse> {

    private final ResultCallback listener;

    public ReemploymentTask(ResultCallback mListener) {
        listener = mListener;
    }

    @Override
    protected ReemploymentResponse doInBackground(HttpRequest... httpRequests) {

        ReemploymentResponse mResponse = new ReemploymentResponse();
        // A null array, an empty array or a null first request skips the network call. The result
        // then carries only a synthetic 400 status, so the callback still receives a non-null
        // response.
        if (
                httpRequests == null ||
                httpRequests.length <= 0 ||
                httpRequests[0] == null) {
            final HttpResponse mBadRequest = new HttpResponse();
            mBadRequest.setStatusCode(HttpURLConnection.HTTP_BAD_REQUEST);
            mResponse.setHttpResponse(mBadRequest);
            return mResponse;
        }

        try {
            HttpResponse mBaseResponse = ApiClient.execute(httpRequests[0], true);
            mResponse.setHttpResponse(mBaseResponse);
            mResponse.setRequest(httpRequests[0]);
            // When the response is null or the body is blank or whitespace-only, ReemploymentInfo
            // stays unset on the result. A non-blank body that is not valid JSON throws from the
            // JSONObject constructor into the catch below.
            if (
                    mBaseResponse != null &&
                            mBaseResponse.getBody() != null &&
                            !"".equals(mBaseResponse.getBody().trim())) {
                ReemploymentInfo mReemploymentInfo = new ReemploymentInfo();
                JSONObject mData = new JSONObject(mBaseResponse.getBody());
                mResponse.setAppMaintenance(HtmlFormatter.getBoolean(mData, "AppMaintenance"));
                mResponse.setMessage(HtmlFormatter.getString(mData, "Message"));

                mReemploymentInfo.setStrategyInstructions(HtmlFormatter.getString(mData, "ReemploymentStrategyInstructions"));
                mReemploymentInfo.setReemploymentStatistics(HtmlFormatter.getString(mData, "ReemploymentStatistics"));
                mReemploymentInfo.setLast7DaysStatistics(HtmlFormatter.getString(mData, "Last7DaysStatistics"));
                mReemploymentInfo.setTodaysStatistics(HtmlFormatter.getString(mData, "TodaysStatistics"));
                mReemploymentInfo.setUserState(HtmlFormatter.getString(mData, "UserState"));
                mReemploymentInfo.setUserZip(HtmlFormatter.getString(mData, "UserZip"));
                mReemploymentInfo.setUserOnet(HtmlFormatter.getString(mData, "UserOnet"));
                // Radius is copied only when the JSON value is an Integer. A value such as 25.5 (a
                // Double) or "25" (a String) is skipped, so the radius keeps ReemploymentInfo's
                // own default.
                if (mData.has("Radius") && mData.get("Radius") != null && mData.get("Radius") instanceof Integer)
                    mReemploymentInfo.setRadius((Integer) mData.get("Radius"));
                mResponse.setReemploymentInfo(mReemploymentInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If ApiClient.execute threw, no HttpResponse was attached yet. An empty one is
            // attached here so that reportError and the callback both get a non-null HTTP
            // response.
            if (mResponse.getHttpResponse() == null) {
                mResponse.setHttpResponse(new HttpResponse());
            }
            ErrorReporter.reportError(mResponse.getHttpResponse(),e);
        }
        return mResponse;
    }

    @Override
    protected void onPostExecute(ReemploymentResponse result) {
        if (listener != null)
            listener.onResult(result);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null)
            listener.onStart("");
    }
}
