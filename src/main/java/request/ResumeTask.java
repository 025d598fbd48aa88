/*
 * Sends a ResumeRequest in the background and hands back a ResumeResult parsed from the reply,
 * flagging maintenance on a 503. onPreExecute calls onStart with the label on the main thread.
 * Request runs loadResumes off the main thread, and deliver passes the result to onResult.
 */
package request;

import android.os.AsyncTask;

import app.requests.ResumeRequest;
import results.ResumeResult;
import core.Logger;
import errors.ErrorReporter;
import http.HttpResponse;
import app.certificates.ApiClient;
import app.certificates.ResultCallback;

public class ResumeTask extends AsyncTask {


    private final String label;

    private final ResultCallback callback;

    public ResumeTask(ResultCallback callback)
    {
        this("", callback);
    }

    public ResumeTask(String label, ResultCallback callback)
    {
        this.label = label;
        this.callback = callback;
    }

    private ResumeResult loadResumes(ResumeRequest request)
    {
        // Logs the request first. A request with no URL is never sent and yields an empty
        // ResumeResult.
        Logger.getInstance().log("VosCSManager", "getUserResumes - request:" + (request != null ? request.toString() : ""));

        if(request != null && request.getUrl() != null) {

            HttpResponse response = ApiClient.execute(request, true);
            ResumeResult result = ResumeResult.parse(response);

            // parse may give null, so a fresh result is used, which keeps the raw reply and the
            // request attached either way.
            if(result == null) result = new ResumeResult();

            result.setHttpResponse(response);
            result.setRequest(request);

            // Same maintenance rule as elsewhere: status 503 plus a status message containing
            // "service unavailable", compared in lower case.
            if(result.getHttpResponse() != null && result.getHttpResponse().getStatusCode() == 503 && result.getHttpResponse().getStatusMessage() != null && result.getHttpResponse().getStatusMessage().toLowerCase().contains("service unavailable"))
            {
                result.setAppMaintenance(true);
            }

            Logger.getInstance().log("", "getUserResumes - response:" + result);


            return result;
        }

        return new ResumeResult();
    }

    protected ResumeResult request(ResumeRequest... params)
    {
        try
        {
            // A null or empty argument array throws here and lands in the catch. The catch reports
            // the error and returns a result holding a new HttpResponse, without the request
            // recorded.
            return loadResumes(params[0]);
        }
        catch (Exception ex)
        {
            ResumeResult result = new ResumeResult();
            HttpResponse response = new HttpResponse();
            ErrorReporter.reportError(response, ex);
            result.setHttpResponse(response);
            return result;
        }

    }

    protected void deliver(ResumeResult result)
    {
        super.onPostExecute(result);

        if (callback != null)
        {
            callback.onResult(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return request((ResumeRequest[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliver((ResumeResult) o);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        if (callback != null)
        {
            // The label is passed as given. The one-argument constructor makes it "", but the
            // two-argument one can pass null.
            callback.onStart(label);
        }
    }
}
