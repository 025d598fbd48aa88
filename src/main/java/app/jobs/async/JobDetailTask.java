/*
 * Fetches one job's details in the background and turns the JSON body into a single-item list of
 * ExpandableResearchItem on a DetailResult. loadJobDetails guards the request array and catches
 * failures. searchJobDetails executes the request and attaches both the request and the raw
 * response. parseJobDetailResponse then fills the maintenance flag, the message and the details.
 * The listener gets onStart before the work and, afterwards, the DetailResult, or null when the
 * request is missing.
 */
package app.jobs.async;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import errors.ErrorReporter;
import util.HtmlFormatter;
import http.HttpResponse;
import core.Logger;
import app.model.ExpandableResearchItem;
import search.DetailRequest;
import results.DetailResult;

public class JobDetailTask extends AsyncTask<DetailRequest,Void,DetailResult> {

    private final ResultCallback listener;

    public JobDetailTask(ResultCallback listener) {
        this.listener = listener;
    }

    private static void parseJobDetailResponse(DetailRequest detailRequest, HttpResponse searchResponse, DetailResult response) {
        if (searchResponse != null && searchResponse.getBody() != null && !"".equals(searchResponse.getBody().trim())) {
            // An unauthorized reply, detected either by the phrase "unauthorized access" anywhere
            // in the body in any case or by status 401, yields an empty details list instead of an
            // error.
            if(searchResponse.getBody().toLowerCase(Locale.US).contains("unauthorized access") || searchResponse.getStatusCode() == 401){
                response.setDetails(new ArrayList<ExpandableResearchItem>());
                return;
            }
            Logger.getInstance().log("GJDT", "response:" + searchResponse.getBody());
            try {
                JSONObject curResponse = new JSONObject(searchResponse.getBody());
                response.setAppMaintenance(HtmlFormatter.getBoolean(curResponse, "AppMaintenance"));
                response.setMessage(HtmlFormatter.getString(curResponse, "Message"));

                // When fromJson returns null, details stay unset, while the maintenance flag and
                // message keep the values just read.
                ExpandableResearchItem detail = ExpandableResearchItem.fromJson(curResponse);
                if(detail != null){
                    if(detailRequest != null){
                        detail.setRequest(detailRequest);

                    }
                    if(detailRequest != null){
                        detail.setReference(detailRequest.getReference());
                    }
                    ArrayList<ExpandableResearchItem> details = new ArrayList<>();
                    Logger.getInstance().log("GJDT", "detail:" + detail);
                    details.add(detail);
                    response.setDetails(details);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            // A missing response or blank body also gives an empty list, so a 401 with an empty
            // body ends up the same as the explicit unauthorized case.
            response.setDetails(new ArrayList<ExpandableResearchItem>());
        }
    }
    /**
     * Search for job details using DetailRequest
     * <p>Executes in a background thread</p>
     * @param detailRequest DetailRequest
     * @return DetailResult with the parsed details
     */
    private static DetailResult searchJobDetails(DetailRequest detailRequest)
    {
        // Called only from loadJobDetails, which has already rejected a null request; exceptions
        // from execute propagate back there.
        DetailResult searchResponse = new DetailResult();
        HttpResponse baseHttpResponse  = ApiClient.execute(detailRequest, true);
        searchResponse.setRequest(detailRequest);
        searchResponse.setHttpResponse(baseHttpResponse);
        Logger.getInstance().log("JSM", "searchVosForJobDetails request:" + (detailRequest != null ? detailRequest.toString() : "null") + ", " + searchResponse);
        parseJobDetailResponse(detailRequest, baseHttpResponse, searchResponse);
        if(searchResponse.getDetails() != null && searchResponse.getDetails().size() > 0 && detailRequest != null){
            searchResponse.getDetails().get(0).setReference(detailRequest.getReference());
        }
        return searchResponse;
    }


    protected DetailResult loadJobDetails(DetailRequest... request)
    {
        try {
            if(request == null || request.length == 0 || request[0] == null){
                return null;
            }

            return searchJobDetails(request[0]);
        } catch (Exception e) {
            e.printStackTrace();
            DetailResult earlyReturnSearchResponse = new DetailResult();
            ErrorReporter.reportError(new HttpResponse(), e);
            return earlyReturnSearchResponse;
        }
    }

    protected void deliverResult(DetailResult unused) {
        super.onPostExecute(unused);
        if(this.listener != null){
            this.listener.onResult(unused);
        }
    }

    @Override
    protected DetailResult doInBackground(DetailRequest[] objects) {
        return loadJobDetails(objects);
    }

    @Override
    protected void onPostExecute(DetailResult InfoResponse) {
        deliverResult(InfoResponse);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.listener != null){
            this.listener.onStart("");
        }
    }

}
