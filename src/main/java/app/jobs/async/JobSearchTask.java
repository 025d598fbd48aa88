/*
 * Decides whether a job search should reach the service at all, then runs it in the background.
 * doSearch prepares the IconResource and calls runSearch, which asks routeSearch for a result and
 * attaches the request when the result has none. routeSearch turns the request's mode, location
 * flags and body into a single yes/no. getJobSearchResponse then either calls
 * VosJobSearchTask.searchVosForJobs or builds a local failure response. The listener sees onStart
 * before the work and onResult after it.
 */
package app.jobs.async;

import android.os.AsyncTask;

import java.util.Locale;

import app.certificates.ResultCallback;
import errors.ErrorReporter;
import http.HttpResponse;
import core.Logger;
import search.IconResource;
import results.DistanceSorter;

/**
 * Service chooser
 */
public class JobSearchTask extends AsyncTask<IconResource, Void, DistanceSorter> {

    private final ResultCallback listener;

    public JobSearchTask(ResultCallback listener) {
        this.listener = listener;
    }

    private DistanceSorter getJobSearchResponse(boolean useService, IconResource request){
        Logger.getInstance().log("VJST", "getJobSearchResponse --- bUseService:" + useService + ", request:" + (request != null ? request.toString() : "NULL OR BLANK"));
        DistanceSorter result;
        // Passing 0 as the second argument makes searchVosForJobs post a payload built from the
        // request rather than call execute.
        if(useService){
            Logger.getInstance().log("VJST", "getJobSearchResponse --- get response");
            // valid location provided
            result = VosJobSearchTask.searchVosForJobs(request, 0);
        }
        else{
            // invalid location
            Logger.getInstance().log("VJST", "getJobSearchResponse --- INVALID LOCATION");
            // An invalid location never reaches the network: the result is a failed response with
            // status 418 and INVALID_LOCATION_DATA codes, and no search request, which runSearch
            // then fills in.
            result = new DistanceSorter();
            HttpResponse searchResponse = new HttpResponse();
            searchResponse.setSuccess(false);
            searchResponse.setExceptionType("INVALID_LOCATION_DATA_EXCEPTION");
            searchResponse.setStatusCode(418);
            searchResponse.setErrorMessage("INVALID_LOCATION_DATA");
            searchResponse.setErrorCode("INVALID_LOCATION_DATA");
            result.setHttpResponse(searchResponse);
        }
        return result;
    }

    private DistanceSorter routeSearch(IconResource request){
        DistanceSorter response;
        Logger.getInstance().log("VJST", "getJobSearchResponse --- START");
        // In search mode 1 with a valid, non-blank search location, the service is always used,
        // since the flag passed on is known to be true here; otherwise the request's general
        // location validity decides.
        if(request.getSearchMode() == 1 && request.isSearchLocationValid() && request.getSearchLocation() != null && !"".equals(request.getSearchLocation().trim())) {
            response = getJobSearchResponse(request.isSearchLocationValid(), request);
        }
        else if(request.isLocationSearch()){
            // For location searches, a String body equal to "ignore_validation", ignoring case and
            // surrounding spaces, forces the service call even when the location is invalid.
            if(request.getBody() != null && request.getBody() instanceof String && "ignore_validation".equals(((String)request.getBody()).toLowerCase(Locale.US).trim())){
                response = getJobSearchResponse(true, request);
            } else{
                response = getJobSearchResponse(request.isLocationValid(), request);
            }
        }
        else{
            response = getJobSearchResponse(request.isLocationValid(), request);
        }
        return response;
    }

    private DistanceSorter runSearch(IconResource request){
        Logger.getInstance().log("VJST", "DIB --- ptk --- START");
        DistanceSorter response =  routeSearch(request);
        if(response != null){
            Logger.getInstance().log("VJST", "doInBackground --- response is not null, attempt to save");
            // The request is attached only when the result lacks one; a blank or missing title
            // marks it untitled first, so a title of "  " becomes untitled.
            if(response.getSearchRequest() == null){
                if(request.getTitle() == null || "".equals(request.getTitle().trim())){
                    request.setUntitled(true);
                }
                response.setSearchRequest(request);
            }
        }
        Logger.getInstance().log("VJST", "doInBackground --- no exception");
        return response;
    }
    /**
     * Search for jobs using request
     * <p>Executes in a background thread</p>
     * @param request IconResource
     * @return DistanceSorter, or null without a request
     */
    protected DistanceSorter doSearch(IconResource... request)
    {
         if(request == null || request.length == 0 || request[0] == null){
            return null;
         }

        Logger.getInstance().log("VJST", "doInBackground --- request" + (request[0] != null ? request[0].toString() : ""));
        try{
            // prepare runs before routing; an exception from it or from the search lands in the
            // catch below.
            request[0].prepare();
            return runSearch(request[0]);
        }
        catch (Exception e){
            e.printStackTrace();
            // Failures produce a result rather than null: a blank HttpResponse is passed to
            // reportError, and both that response and the original request are attached.
            DistanceSorter earlyReturnSearchResponse = new DistanceSorter();
            HttpResponse early = new HttpResponse();
            ErrorReporter.reportError(early, e);
            earlyReturnSearchResponse.setHttpResponse(early);
            earlyReturnSearchResponse.setSearchRequest(request[0]);
            return earlyReturnSearchResponse;
        }
    }

    protected void deliverResult(DistanceSorter unused) {
        super.onPostExecute(unused);
        if(this.listener != null){
            this.listener.onResult(unused);
        }
    }

    @Override
    protected DistanceSorter doInBackground(IconResource[] objects) {
        return doSearch(objects);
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
