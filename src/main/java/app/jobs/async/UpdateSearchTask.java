/*
 * Posts a batch of search-update requests as one JSON array and turns the reply into a
 * JobCountResponse for a ResultCallback. onPreExecute calls onStart, and doInBackground runs
 * searchUpdates. searchUpdates wraps buildUpdateSearchResult, which collects a code and a payload
 * from each non-null request, posts once, parses the reply against the collected codes, and flags
 * maintenance on a 503. Any exception becomes a result whose HttpResponse was filled by
 * ErrorReporter. onPostExecute hands either result to deliverResult.
 */
package app.jobs.async;

import android.os.AsyncTask;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import errors.ErrorReporter;
import http.HttpRequest;
import http.HttpResponse;
import core.Logger;
import search.IconResource;
import app.search.SearchUpdateRequest;
import search.JobCountResponse;

import java.util.ArrayList;

public class UpdateSearchTask extends AsyncTask<SearchUpdateRequest, Object, JobCountResponse> {

    private final ResultCallback listener;

    public UpdateSearchTask(ResultCallback listener) {
        this.listener = listener;

    }

    private JobCountResponse buildUpdateSearchResult(SearchUpdateRequest[] requests) {
        Logger.getInstance().log("VGSM", "UVJS - START");
        JobCountResponse updateSearchResult;
        ArrayList entries = new ArrayList();
        HttpResponse httpResponse = null;
        if (requests != null && requests.length > 0) {
            int length = requests.length;
            StringBuilder stringBuilder = new StringBuilder();
            int i = 0;
            SearchUpdateRequest firstRequest = null;
            while (i < length) {
                // A SearchUpdateRequest element is used through its IconResource type. Null
                // elements are skipped entirely, so the codes in entries stay in step with the
                // bodies.
                IconResource updateSearchRequest = requests[i];
                if (updateSearchRequest != null) {
                    if (firstRequest == null) {
                        firstRequest = requests[i];
                    }
                    // Codes keep the request order and are later passed to parse alongside the
                    // response.
                    entries.add(updateSearchRequest.getCode());
                    // A comma precedes every body, so two bodies A and B build ",A,B", and the
                    // string starts with a comma whenever at least one body was added.
                    stringBuilder.append(",");
                    String body = IconResource.buildPayload(updateSearchRequest, false, false);
                    Logger.getInstance().log("JSC", "getJobSearchBody - body:" + body);
                    stringBuilder.append(body);
                }
                i++;
            }
            // wrap the comma-separated bodies into a JSON array, dropping the leading comma
            String joinedBodies = stringBuilder.toString();
            // Tracing ",A,B": the leading comma is cut and the text wrapped, giving "[A,B]". With
            // no non-null element the text becomes "[]", but nothing is posted because
            // firstRequest stays null.
            if (joinedBodies.indexOf(",") == 0) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("[");
                joinedBodies = joinedBodies.substring(1);
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("[");
            }
            joinedBodies = stringBuilder.append(joinedBodies).append("]").toString();
            if (firstRequest != null) {
                HttpRequest httpRequest = new HttpRequest();
                // Only the first non-null request's endpoint, token and location go into the outgoing request.
                httpRequest.setParams(firstRequest.getEndpoint());
                httpRequest.setUserToken(firstRequest.getAuthorization());
                httpRequest.setLocation(firstRequest.getLocation());
                httpResponse = ApiClient.post(httpRequest, joinedBodies);
            }
        }
        // With null or empty input, httpResponse stays null and is still passed to parse(). A null
        // parse result is replaced so that setHttpResponse() and the checks below have an object.
        JobCountResponse parsedResult = JobCountResponse.parse(httpResponse, entries);
        if (parsedResult == null) {
            updateSearchResult = new JobCountResponse();
        } else {
            updateSearchResult = parsedResult;
        }
        updateSearchResult.setHttpResponse(httpResponse);
        if (updateSearchResult.getHttpResponse() != null) {
            // The flag is set only for code 503 together with "service unavailable" in the status message,
            // matched case-insensitively.
            if (updateSearchResult.getHttpResponse().getStatusCode() == 503 && updateSearchResult.getHttpResponse().getStatusMessage() != null && updateSearchResult.getHttpResponse().getStatusMessage().toLowerCase().contains("service unavailable")) {
                updateSearchResult.setAppMaintenance(true);
            }
        }
        return updateSearchResult;
    }

    /**
     * Logging and the try block surround the whole build, so an exception from ApiClient,
     * buildPayload or parse lands in the catch block below.
     */
    protected JobCountResponse searchUpdates(SearchUpdateRequest... requests) {
        Logger.getInstance().log("VosUpdateSearchTask", "doInBackground() --- START");
        try {
            Logger.getInstance().log("VosUpdateSearchTask", "doInBackground --- params:" + (requests != null ? "valid VosUpdateSearchRequest[]" : "NOT instance of update search array or it is blank"));
            JobCountResponse result = buildUpdateSearchResult(requests);
            Logger.getInstance().log("VosUpdateSearchTask", "doInBackground --- response:" + (result != null ? result.toString() : "null"));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            JobCountResponse updateSearchResult = new JobCountResponse();
            // Makes sure the response is non-null before ErrorReporter writes the error into it.
            if (updateSearchResult.getHttpResponse() == null) {
                updateSearchResult.setHttpResponse(new HttpResponse());
            }
            ErrorReporter.reportError(updateSearchResult.getHttpResponse(), e);
            return updateSearchResult;
        }
    }

    /**
     * super.onPostExecute runs first; with a null listener the result, including an error result,
     * goes nowhere.
     */
    protected void deliverResult(JobCountResponse result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }


    @Override
    protected JobCountResponse doInBackground(SearchUpdateRequest... params) {
        return searchUpdates(params);
    }

    @Override
    protected void onPostExecute(JobCountResponse result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.listener != null) {
            // The listener is told the task is starting before any background work, with an empty
            // string as the argument.
            this.listener.onStart("");
        }
    }
}
