/*
 * Sends one HttpRequest in the background and returns a BaseResponse. It holds the HTTP reply plus
 * a scan card id, maintenance flag and message read from the JSON body. The callback gets
 * onStart("") before the work and onResult with the response afterwards.
 */
package app.task;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import errors.ErrorReporter;
import http.HttpRequest;
import base.BaseResponse;
import http.HttpResponse;
import util.HtmlFormatter;

public class ScanCardTask extends AsyncTask<HttpRequest, Void, BaseResponse> {

    final ResultCallback listener;

    public ScanCardTask(ResultCallback mListener) {
        listener = mListener;
    }

    @Override
    protected BaseResponse doInBackground(HttpRequest... httpRequests) {
        // The arguments are not checked. A null or empty array makes httpRequests[0] throw into
        // the catch, which attaches an empty HttpResponse and reports the error.
        BaseResponse responseResult = new BaseResponse();
        try{
            responseResult.setHttpResponse(ApiClient.execute(httpRequests[0], true));
            parseMaintenance(responseResult);
        } catch (Exception e) {
            e.printStackTrace();
            if (responseResult.getHttpResponse() == null) {
                responseResult.setHttpResponse(new HttpResponse());
            }
            ErrorReporter.reportError(responseResult.getHttpResponse(),e);
        }

        return responseResult;
    }

    @Override
    protected void onPostExecute(BaseResponse result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null)
            listener.onStart("");
    }

    /**
     * Parses only when there is a response with a non-blank body. JSON errors are caught and
     * printed inside this method, so a malformed body leaves the fields untouched and never
     * reaches the error report in doInBackground.
     */
    private void parseMaintenance(BaseResponse _mBase) {

        if (_mBase != null && _mBase.getHttpResponse() != null)
            if (_mBase.getHttpResponse().getBody() != null && !"".equals(_mBase.getHttpResponse().getBody().trim())) {
                try {
                    // A ScanCardId that is missing or not a string, for example the number 42, is
                    // stored as an empty string.
                    JSONObject json = new JSONObject(_mBase.getHttpResponse().getBody());
                    // reads the scan card id and the maintenance state
                    _mBase.setScanCardId(json.has("ScanCardId") && json.get("ScanCardId") instanceof String ?
                            json.getString("ScanCardId") : "");
                    _mBase.setAppMaintenance(HtmlFormatter.getBoolean(json, "AppMaintenance"));
                    _mBase.setMessage(HtmlFormatter.getString(json, "Message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }
}
