/*
 * Fetches a set of eligibility flags over HTTP and parses them into an EligibilityResponse in the
 * background. doInBackground calls fetchEligibility, which executes the first request through
 * ApiClient and passes the raw response to parseEligibilityFlags. onPostExecute then hands the
 * result to the listener through deliverResult. The result carries an HttpResponse whenever
 * parsing was reached or the call failed: either the real one or a blank one built for error
 * reporting.
 */
package app.jobs.async;

import android.os.AsyncTask;

import org.json.JSONObject;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import errors.ErrorReporter;
import util.HtmlFormatter;
import http.HttpRequest;
import http.HttpResponse;
import results.EligibilityResponse;

public class EligibilityTask extends AsyncTask<HttpRequest,Void,EligibilityResponse> {

    private final ResultCallback listener;

    public EligibilityTask(ResultCallback listener) {
        this.listener = listener;
    }

    private void parseEligibilityFlags(EligibilityResponse eligibilityResponse, HttpResponse readResponse) {
        // The raw response is attached first, even when the body is blank or cannot be parsed, so
        // callers can still inspect status and errors.
        eligibilityResponse.setHttpResponse(readResponse);
        if (readResponse != null && readResponse.getBody() != null && !"".equals(readResponse.getBody().trim())) {
            try {
                JSONObject rootObject = new JSONObject(readResponse.getBody());
                // Each flag is true only when its key exists, holds a JSON boolean and that
                // boolean is true; a string "true" or a missing key yields false.
                eligibilityResponse.setHasEduLevel(rootObject.has("HasEduLevel") && rootObject.get("HasEduLevel") instanceof Boolean && rootObject.getBoolean("HasEduLevel"));
                eligibilityResponse.setHasGeoCode(rootObject.has("HasGeoCode") && rootObject.get("HasGeoCode") instanceof Boolean && rootObject.getBoolean("HasGeoCode"));
                eligibilityResponse.setHasIndEmployerHistory(rootObject.has("HasIndEmployerHistory") && rootObject.get("HasIndEmployerHistory") instanceof Boolean && rootObject.getBoolean("HasIndEmployerHistory"));
                eligibilityResponse.setHasJobLooking(rootObject.has("HasJobLooking") && rootObject.get("HasJobLooking") instanceof Boolean && rootObject.getBoolean("HasJobLooking"));
                eligibilityResponse.setHasOnetCode(rootObject.has("HasOnetCode") && rootObject.get("HasOnetCode") instanceof Boolean && rootObject.getBoolean("HasOnetCode"));
                eligibilityResponse.setHasSalaryRange(rootObject.has("HasSalaryRange") && rootObject.get("HasSalaryRange") instanceof Boolean && rootObject.getBoolean("HasSalaryRange"));
                eligibilityResponse.setHasZip(rootObject.has("HasZip") && rootObject.get("HasZip") instanceof Boolean && rootObject.getBoolean("HasZip"));
                eligibilityResponse.setAppMaintenance(HtmlFormatter.getBoolean(rootObject, "AppMaintenance"));
                eligibilityResponse.setMessage(HtmlFormatter.getString(rootObject, "Message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads the eligibility flags for the request
     * <p>Executes in a background thread</p>
     * @param request HttpRequest
     * @return EligibilityResponse
     */
    protected EligibilityResponse fetchEligibility(HttpRequest... request)
    {
        EligibilityResponse result = new EligibilityResponse();
        try{
            // A null or empty request array fails here, inside the try, so it takes the
            // error-reporting path instead of escaping the task.
            HttpResponse readResponse = ApiClient.execute(request[0], true);
            parseEligibilityFlags(result,readResponse);
        }
        catch (Exception e){
            e.printStackTrace();
            // If execute threw, no response was attached yet, so a blank one is created to give
            // reportError and the caller something to hold.
            if(result.getHttpResponse() == null){
                result.setHttpResponse(new HttpResponse());
            }
            ErrorReporter.reportError(result.getHttpResponse(), e);
        }
        return result;
    }

    protected void deliverResult(EligibilityResponse unused) {
        super.onPostExecute(unused);
        if(this.listener != null){
            this.listener.onResult(unused);
        }
    }

    @Override
    protected EligibilityResponse doInBackground(HttpRequest[] objects) {
        return fetchEligibility(objects);
    }

    @Override
    protected void onPostExecute(EligibilityResponse InfoResponse) {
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
