/*
 * Sends a single DetailRequest through ApiClient in the background and wraps the reply in a
 * DetailResult without parsing its body. The constructor's mode picks the transport. A 503 reply
 * is turned into an app-maintenance flag before the listener receives the result in onPostExecute.
 */
package app.jobs.async;

import android.os.AsyncTask;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import search.DetailRequest;
import results.DetailResult;

public class HttpRequestTask extends AsyncTask<DetailRequest,Void,DetailResult> {

    private final ResultCallback listener;
    /**
     * Fixed at construction; 1 selects ApiClient.post, any other value selects ApiClient.execute.
     */
    private final int mode;

    public HttpRequestTask(int mode, ResultCallback listener){
        this.mode = mode;
        this.listener = listener;
    }
    /**
     * Sends the detail request; mode 1 sends it with a null payload.
     * <p>Executes in a background thread</p>
     * @param joRequest DetailRequest
     * @return DetailResult, or null without a request or on failure
     */
    protected DetailResult fetch(DetailRequest... joRequest)
    {
        if(joRequest == null || joRequest.length == 0 || joRequest[0] == null){
            return null;
        }

        DetailResult response = new DetailResult();
        response.setRequest(joRequest[0]);
        try{
            response.setHttpResponse( (mode == 1 ? ApiClient.post(joRequest[0], null) :  ApiClient.execute(joRequest[0], true)));
            // Maintenance is flagged only when the status is 503 and the status message contains
            // "service unavailable" in any letter case; a 503 with another message is passed
            // through unflagged.
            if(response.getHttpResponse() != null && response.getHttpResponse().getStatusCode() == 503 && response.getHttpResponse().getStatusMessage()!= null && response.getHttpResponse().getStatusMessage().toLowerCase().contains("service unavailable")){
                response.setAppMaintenance(true);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // Any exception discards the partly built result, so the listener's onResult is called
            // with null.
            return null;
        }
        return response;
    }

    protected void deliverResult(DetailResult unused) {
        super.onPostExecute(unused);
        if(this.listener != null){
            this.listener.onResult(unused);
        }
    }

    @Override
    protected DetailResult doInBackground(DetailRequest[] objects) {
        return fetch(objects);
    }

    @Override
    protected void onPostExecute(DetailResult baseHttpResponse) {

        deliverResult(baseHttpResponse);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.listener != null){
            this.listener.onStart("");
        }
    }
}
