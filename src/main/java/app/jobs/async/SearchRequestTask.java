/*
 * Executes a search-related HTTP request in the background and converts the reply with
 * SearchRequestResponse.fromResponse. The static getSearchRequestResponse does the work and can
 * also be called outside the task. fetchSearchRequest guards the input, and the listener receives
 * the result through onStart and onResult.
 */
package app.jobs.async;

import android.os.AsyncTask;

import app.certificates.ResultCallback;
import http.HttpRequest;
import http.HttpResponse;
import core.Logger;
import search.SearchRequestResponse;

public class SearchRequestTask extends AsyncTask<HttpRequest, Void, SearchRequestResponse> {

    private final ResultCallback listener;

    public SearchRequestTask(ResultCallback listener) {
        this.listener = listener;
    }

    public static SearchRequestResponse getSearchRequestResponse(HttpRequest requestForDetail) {
        Logger.getInstance().log("VGSM", "getSearchRequestResponse --- VosUserConnectionRequest request:" + (requestForDetail != null ? requestForDetail.toString() : ""));
        // A null request, or one without an endpoint, skips the network and yields an empty
        // SearchRequestResponse; only a failing call or conversion yields null.
        if (requestForDetail != null && requestForDetail.getEndpoint() != null) {
            try {
                HttpResponse readResponse = app.certificates.ApiClient.execute(requestForDetail, true);
                return SearchRequestResponse.fromResponse(readResponse, requestForDetail);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return new SearchRequestResponse();
    }
    /**
     * Runs the search request
     * <p>Executes in a background thread</p>
     * @param request HttpRequest
     * @return SearchRequestResponse, or null on failure
     */
    protected SearchRequestResponse fetchSearchRequest(HttpRequest... request)
    {
        if(request == null || request.length == 0 || request[0] == null){
            // An empty or null array also gives an empty response, not null, so the listener gets
            // null only when the call itself fails.
            return new SearchRequestResponse();
        }

        SearchRequestResponse result;
        try{
            // Use API Client to talk to VOS
            result = getSearchRequestResponse(request[0]);
        }
        catch (Exception e){
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    protected void deliverResult(SearchRequestResponse unused) {
        super.onPostExecute(unused);
        if(this.listener != null){
            this.listener.onResult(unused);
        }
    }

    @Override
    protected SearchRequestResponse doInBackground(HttpRequest[] objects) {
        return fetchSearchRequest(objects);
    }

    @Override
    protected void onPostExecute(SearchRequestResponse profileResponse) {
        deliverResult(profileResponse);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.listener != null){
            this.listener.onStart("");
        }
    }
}
