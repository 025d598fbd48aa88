/*
 * Runs a job search HTTP request in the background and parses the JSON array reply into JobHeader
 * objects on a DistanceSorter. fetchJobSearch first records the request's endpoint and location,
 * together with the request itself, on an IconResource attached as the result's search request. It
 * then executes the call and hands the raw response to parseJobSearchResponse. That search request
 * carries the location DistanceSortTask reads when computing distances. The listener gets onStart
 * before the work and the DistanceSorter afterwards.
 */
package app.jobs.async;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import app.certificates.ResultCallback;
import http.HttpRequest;
import http.HttpResponse;
import core.Logger;
import app.model.JobHeader;
import search.IconResource;
import results.DistanceSorter;

/**
 * Runs a job search request and parses the returned job headers.
 */
public class JobSearchResponseTask extends AsyncTask<HttpRequest,Void,DistanceSorter> {


    private final ResultCallback listener;

    public JobSearchResponseTask(ResultCallback listener) {
        this.listener = listener;
    }

    private void parseJobSearchResponse(HttpResponse baseHttpResponse, DistanceSorter response) {
        Logger.getInstance().log("SST", "getJobSearchResponse --- START, searchResponse:" + (baseHttpResponse != null ? baseHttpResponse.toString() : ""));
        if (baseHttpResponse != null && baseHttpResponse.getBody() != null && !"".equals(baseHttpResponse.getBody().trim())) {
            // Unauthorized replies (the phrase in the body in any case, or status 401) return
            // before anything is set, so the total count and jobs keep their prior values.
            if (baseHttpResponse.getBody().toLowerCase(Locale.US).contains("unauthorized access") || baseHttpResponse.getStatusCode() == 401) {
                return;
            }
            Logger.getInstance().log("SST", "getJobSearchResponse --- attempt to parse response data:" + baseHttpResponse.getBody());
            try {
                JSONArray searchArray = new JSONArray(baseHttpResponse.getBody());
                Logger.getInstance().log("SST", "getJobSearchResponse --- has array");
                if (searchArray.length() > 0) {
                    Logger.getInstance().log("SST", "getJobSearchResponse --- array has a population greater than 0");
                    // The total is the raw array length, counted before filtering, so it can
                    // exceed the number of jobs kept when entries are null or fromJson rejects
                    // them.
                    response.setTotalCount(searchArray.length());
                    ArrayList<JobHeader> jobs = new ArrayList<>();
                    for (int j = 0; j < searchArray.length(); j++) {
                        if (searchArray.get(j) != null) {
                            // Every non-null element is cast to JSONObject; an element of another
                            // type, such as a number, makes the cast throw, and the catch below
                            // resets the count to 0 and the list to empty.
                            JobHeader jobHeader = JobHeader.fromJson((JSONObject) searchArray.get(j));
                            if (jobHeader != null) {
                                jobs.add(jobHeader);
                            }
                        }
                    }
                    // too many headers for the client: keep only their core items
                    if (jobs.size() > 500) {
                        Logger.getInstance().log("SST", "getJobSearchResponse --- size too large for client application, reduce");
                        // Above 500 parsed headers, each one is replaced by its core item; for
                        // example, 600 parsed headers become 600 core items while the total stays
                        // at the array length.
                        ArrayList coreItems = new ArrayList<>();
                        for (JobHeader item : jobs) {
                            if(item != null){
                                coreItems.add(item.toCoreItem());
                            }
                        }
                        response.setJobs(coreItems);
                    } else {
                        Logger.getInstance().log("SST", "getJobSearchResponse --- goldie locks");
                        response.setJobs(jobs);
                    }
                } else {
                    Logger.getInstance().log("SST", "getJobSearchResponse --- array is empty");
                    response.setTotalCount(0);
                    response.setJobs(new ArrayList<JobHeader>());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getInstance().log("SST", "getJobSearchResponse --- catch on attempt to parse");
                response.setTotalCount(0);
                response.setJobs(new ArrayList<JobHeader>());
            }
        }
    }

    /**
     * Handle processing logic spawned from doInBackground
     * @param request HttpRequest
     * @return DistanceSorter with the parsed response
     */
    protected DistanceSorter fetchJobSearch(HttpRequest... request)
    {
        DistanceSorter response = new DistanceSorter();
        IconResource searchRequest = new IconResource();
        // The request array must hold a non-null first element: it is read here, before the try,
        // with no guard.
        searchRequest.setParams(request[0].getEndpoint());
        searchRequest.setLocation(request[0].getLocation());
        searchRequest.setSourceRequest(request[0]);
        response.setSearchRequest(searchRequest);
        try {
            Logger.getInstance().log("SST", "DIB --- request:" + (request[0] != null ? request[0].toString() : ""));

            HttpResponse baseHttpResponse  = app.certificates.ApiClient.execute(request[0], true);

            response.setHttpResponse(baseHttpResponse);
            // Set only once execute returns; if it throws, the result keeps the search request but
            // gets no response or location.
            response.setLocation(searchRequest.getLocation());
            parseJobSearchResponse(baseHttpResponse, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void deliverResult(DistanceSorter unused) {
        super.onPostExecute(unused);
        if(this.listener != null){
            this.listener.onResult(unused);
        }
    }

    @Override
    protected DistanceSorter doInBackground(HttpRequest[] objects) {

        return fetchJobSearch(objects);
    }

    @Override
    protected void onPostExecute(DistanceSorter uaResponse) {
        deliverResult(uaResponse);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.listener != null){
            this.listener.onStart("");
        }
    }
}
