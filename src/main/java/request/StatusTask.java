/*
 * Sends a request with a String body in the background, either as a DELETE or as a POST, and
 * collects any server error id and message into an ErrorResponse. onPreExecute reports the start
 * to the callback on the main thread. Request runs off the main thread, and deliver passes the
 * response back through onResult. For POSTs, parseError reads ErrorID and ErrorMessage from the
 * reply body.
 */
package request;

import android.os.AsyncTask;

import util.NumberUtils;

import java.util.Locale;

import org.json.JSONObject;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import app.response.ErrorResponse;
import core.Logger;
import errors.ErrorReporter;
import http.HttpRequest;
import http.HttpResponse;

public class StatusTask extends AsyncTask {

    protected String label;

    private boolean secure;
    private final ResultCallback callback;

    public StatusTask(boolean secure, String label, ResultCallback callback)
    {
        this.secure = secure;
        this.label = label;
        this.callback = callback;
    }

    protected ErrorResponse request(HttpRequest... params)
    {
        ErrorResponse response = new ErrorResponse();
        // This runs outside the try, so the argument array must hold at least one element.
        response.setRequest(params[0]);
        try {
            // Nothing is sent unless the body is a non-blank String. The response then comes back
            // with only the request set.
            if (params[0] != null && params[0].getBody() != null && params[0].getBody() instanceof String) {
                String data = (String) params[0].getBody();
                Logger.getInstance().log("URAT", "dib --- data length:" + data.length());
                if (!"".equals(data.trim())) {

                    // Any method name containing "delete", in any case, goes to ApiClient.delete
                    // and skips error parsing.
                    if(params[0].getMethod() != null && params[0].getMethod().toLowerCase(Locale.US).contains("delete"))
                    {
                        response.setHttpResponse(ApiClient.delete(params[0]));
                        response.setRequest(params[0]);
                    }
                    else {
                        HttpResponse rawResponse = ApiClient.post(params[0], data);
                        response.setHttpResponse(rawResponse);

                        // The error body is read for every POST reply, whatever its status. For
                        // {"ErrorID":12,"ErrorMessage":"Bad"} the id becomes 12 and the message
                        // "Bad".
                        String[] errorInfo = parseError(rawResponse);
                        if (errorInfo != null && errorInfo.length >= 2) {
                            if (errorInfo[0] != null && NumberUtils.isNumeric(errorInfo[0].trim())) {
                                response.setErrorId(Integer.valueOf(errorInfo[0].trim()));
                            }
                            if (errorInfo[1] != null) {
                                response.setErrorMessage(errorInfo[1]);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (response.getHttpResponse() == null) response.setHttpResponse(new HttpResponse());
            ErrorReporter.reportError(response.getHttpResponse(), ex);
        }

        return response;
    }

    public String[] parseError(HttpResponse response)
    {
        // Always returns a two-element array: the id as text or "", and the message or a fallback
        // text.
        String[] result = new String[2];
        if(response != null && response.getBody() != null && !"".equals(response.getBody().trim()))
        {
            try
            {
                JSONObject json = new JSONObject(response.getBody().trim());

                // ErrorID counts only when it is a JSON integer; a string such as "12" gives ""
                // instead.
                if(json.has("ErrorID") && json.get("ErrorID") != null && json.get("ErrorID") instanceof Integer)
                {
                    result[0] = String.valueOf(json.get("ErrorID"));
                }
                else result[0] = "";
                // A missing or non-string ErrorMessage gives "No message body". A blank body or
                // unparsable JSON falls through to "FAILED TO READ JSON" with an empty id.
                if(json.has("ErrorMessage") && json.get("ErrorMessage") != null && json.get("ErrorMessage") instanceof String)
                {
                    result[1] = String.valueOf(json.get("ErrorMessage"));
                }
                else result[1] = "No message body";
                return result;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        result[0] = "";
        result[1] = "FAILED TO READ JSON";
        return result;
    }

    protected void deliver(ErrorResponse response)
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
        deliver((ErrorResponse) o);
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
