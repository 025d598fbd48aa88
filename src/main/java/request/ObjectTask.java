/*
 * Loads one JSON object over HTTP in the background and turns it into a JsonModel inside a
 * ResumeResponse, flagging maintenance when the server answers 503. The callback gets onStart on
 * the main thread before the work. Request runs off the main thread, and deliver passes the result
 * back through onResult. Only the first request given is sent.
 */
package request;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import app.response.ResumeResponse;
import errors.ErrorReporter;
import http.HttpRequest;
import http.HttpResponse;
import model.JsonModel;

public class ObjectTask extends AsyncTask {


    protected String label;

    private final ResultCallback callback;

    public ObjectTask(String label, ResultCallback callback)
    {
        this.label = label;
        this.callback = callback;
    }



    protected ResumeResponse request(HttpRequest... params)
    {
        ResumeResponse response = new ResumeResponse();

        if(params == null || params.length <= 0) return response;

        try {
            if (params[0] != null) {
                HttpResponse rawResponse = ApiClient.execute(params[0], true);
                // The reply is stored before the request, so if execute throws, the response
                // carries neither.
                response.setHttpResponse(rawResponse);
                response.setRequest(params[0]);

                // Blank bodies and non-200 replies skip parsing. An empty JSON object, or one that
                // fromJson returns null for, leaves the resume unset.
                if (rawResponse != null && rawResponse.getStatusCode() == 200 && rawResponse.getBody() != null && !"".equals(rawResponse.getBody().trim())) {
                    JSONObject json = new JSONObject(rawResponse.getBody().trim());
                    if (json.names() != null) {
                        JsonModel resume = JsonModel.fromJson(json);

                        if (resume != null) {
                            response.setResume(resume);
                        }
                    }
                }
                else if(response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 503 && response.getHttpResponse().getStatusMessage() != null && response.getHttpResponse().getStatusMessage().toLowerCase().contains("service unavailable"))
                {
                    // Maintenance is flagged only for status 503 with a status message containing
                    // "service unavailable" in any case, such as "Service Unavailable"; other 503
                    // messages stay plain failures.
                    response.setAppMaintenance(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (response.getHttpResponse() == null) response.setHttpResponse(new HttpResponse());
            ErrorReporter.reportError(response.getHttpResponse(), ex);
            // Beyond the error attached to its HttpResponse, the whole response is reported as
            // well.
            ErrorReporter.report(response);
        }

        return response;
    }

    protected void deliver(ResumeResponse response)
    {
        super.onPostExecute(response);

        if (callback != null)
        {
            callback.onResult(response);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return request((HttpRequest[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliver((ResumeResponse) o);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        if (callback != null)
        {
            callback.onStart(label != null?label:"");
        }
    }
}
