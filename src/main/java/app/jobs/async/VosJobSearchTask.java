/*
 * Runs a job search against the service in the background and converts the reply with
 * DistanceSorter.fromResponse. searchVosForJobs is static, so JobSearchTask reuses it; its second
 * argument picks the HTTP call, and this task passes 1. Listener callbacks wrap the work as in the
 * other tasks.
 */
package app.jobs.async;

import android.os.AsyncTask;

import app.certificates.ResultCallback;
import http.HttpResponse;
import core.Logger;
import search.IconResource;
import results.DistanceSorter;

public class VosJobSearchTask extends AsyncTask<IconResource, Void, DistanceSorter> {

    private final ResultCallback listener;

    public VosJobSearchTask(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * A null request returns an empty DistanceSorter without any network call.
     */
    public static DistanceSorter searchVosForJobs(IconResource iconResource, int buttonPressed) {
        DistanceSorter response;
        if(iconResource == null){
            return new DistanceSorter();
        }
        Logger.getInstance().log("VGSM", "searchVosForJobs --- job search request:" + iconResource);

        HttpResponse baseHttpResponse;
        // 1 calls ApiClient.execute with the request; any other value, such as the 0 JobSearchTask
        // passes, posts a payload that IconResource.buildPayload builds from the request.
        if(buttonPressed == 1){
            baseHttpResponse  = app.certificates.ApiClient.execute(iconResource, true);
        }
        else{
            baseHttpResponse = app.certificates.ApiClient.post(iconResource, IconResource.buildPayload(iconResource, false, true));
        }

        Logger.getInstance().log("VGSM", "searchVosForJobs --- baseHttpResponse:" + (baseHttpResponse != null ? baseHttpResponse.toString() : ""));
        response = DistanceSorter.fromResponse(baseHttpResponse, iconResource);

        // When conversion returns null, the result still carries the request and the raw response,
        // so callers can inspect the failed reply.
        if(response == null){
            response = new DistanceSorter();
            response.setSearchRequest(iconResource);
            response.setHttpResponse(baseHttpResponse);
        }
        Logger.getInstance().log("VGSM", "searchVosForJobs --- response:" + response);
        return response;
    }
    /**
     * Search for jobs using request
     * <p>Executes in a background thread</p>
     * @param request IconResource
     * @return DistanceSorter, or null on failure
     */
    protected DistanceSorter runJobSearch(IconResource... request)
    {
        DistanceSorter result;
        if(request == null || request.length == 0 || request[0] == null){
            // A missing request yields an empty DistanceSorter, while an exception from the search
            // yields null, so the listener can receive either.
            return new DistanceSorter();
        }
        try{
            result = searchVosForJobs(request[0], 1);
        }
        catch (Exception e){
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    protected void deliverResult(DistanceSorter unused) {
        super.onPostExecute(unused);
        if(this.listener != null){
            this.listener.onResult(unused);
        }
    }

    @Override
    protected DistanceSorter doInBackground(IconResource[] objects) {
        return runJobSearch(objects);
    }

    @Override
    protected void onPostExecute(DistanceSorter searchResponse) {
        deliverResult(searchResponse);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.listener != null){
            this.listener.onStart("");
        }
    }
}
