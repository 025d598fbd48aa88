/*
 * Fetches a JSON array over HTTP in the background and turns it into a list of ListItem objects
 * inside a TemplatesResponse. AsyncTask runs onPreExecute on the main thread, which reports the
 * start to the callback. It then runs request off the main thread and hands the finished response
 * to deliver, which passes it to onResult. Only the first HttpRequest given is sent.
 */
package request;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import app.response.TemplatesResponse;
import errors.ErrorReporter;
import http.HttpRequest;
import http.HttpResponse;
import model.ListItem;

public class ListTask extends AsyncTask {


    protected String label;

    private final ResultCallback callback;

    public ListTask(String label, ResultCallback callback)
    {
        this.label = label;
        this.callback = callback;
    }



    /**
     * Returns an empty response when no request is given. Otherwise the request is recorded before
     * the call, so it stays on the response even if the call throws.
     */
    protected TemplatesResponse request(HttpRequest... params)
    {
        TemplatesResponse response = new TemplatesResponse();

        if(params == null || params.length <= 0) return response;

        try {
            if (params[0] != null) {
                response.setRequest(params[0]);
                HttpResponse rawResponse = ApiClient.execute(params[0], true);
                response.setHttpResponse(rawResponse);
                // Templates are set only for a 200 reply with a non-blank body. Any other status
                // leaves them unset, but the raw reply is still kept.
                if (rawResponse != null && rawResponse.getStatusCode() == 200 && rawResponse.getBody() != null && !"".equals(rawResponse.getBody().trim())) {

                    ArrayList <ListItem> resumes = new ArrayList<ListItem>();

                    JSONArray jsonArray = new JSONArray(rawResponse.getBody());

                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Elements that are not objects are skipped, as are empty objects
                            // (names() is null) and objects fromJson rejects; for [{"id":1}, 5,
                            // {}] only the first becomes an item.
                            if (jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                if (jsonObject.names() != null) {
                                    ListItem item = ListItem.fromJson(jsonObject);

                                    if (item != null) {
                                        resumes.add(item);
                                    }
                                }
                            }
                        }
                    }

                    response.setTemplates(resumes);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Makes sure the error reporter gets a non-null HttpResponse even when the failure
            // came before any reply.
            if (response.getHttpResponse() == null) response.setHttpResponse(new HttpResponse());
            ErrorReporter.reportError(response.getHttpResponse(), ex);
        }

        return response;
    }

    protected void deliver(TemplatesResponse response)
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
        deliver((TemplatesResponse) o);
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
