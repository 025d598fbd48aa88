/*
 * Loads employer information and that employer's job list over HTTP in the background.
 * fetchEmpInfo records the request, executes it through ApiClient and stores the raw HttpResponse
 * on the InfoResponse. parseEmpInfoResponse then reads the response back from there, so the setter
 * must run first. Parsing fills the maintenance flag, the message and an EmpInfoDetails whose job
 * list is a list, possibly empty, whenever details are set at all. onPreExecute and onPostExecute
 * bracket the work with the listener's onStart and onResult calls.
 */
package app.jobs.async;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import app.response.InfoResponse;
import errors.ErrorReporter;
import util.HtmlFormatter;
import http.HttpRequest;
import http.HttpResponse;
import core.Logger;
import employee.EmpInfoDetails;
import app.model.JobHeader;

public class EmpInfoTask extends AsyncTask<HttpRequest,Void,InfoResponse> {

    private final ResultCallback listener;

    public EmpInfoTask(ResultCallback listener) {
        this.listener = listener;
    }

    private void parseEmpInfoResponse(InfoResponse empInfoResponse) {
        Logger.getInstance().log("EIT", "parseEmpInfoResponse --- START");
        if (empInfoResponse != null && empInfoResponse.getHttpResponse() != null && empInfoResponse.getHttpResponse().getBody() != null && !"".equals(empInfoResponse.getHttpResponse().getBody().trim())) {
            // Only a 200 response is parsed; any other status leaves info, message and maintenance
            // flag untouched, with the raw response still attached.
            if(empInfoResponse.getHttpResponse().getStatusCode() != 200){
                return;
            }
            try {
                JSONObject rootObject = new JSONObject(empInfoResponse.getHttpResponse().getBody());
                empInfoResponse.setAppMaintenance(HtmlFormatter.getBoolean(rootObject, "AppMaintenance"));
                empInfoResponse.setMessage(HtmlFormatter.getString(rootObject, "Message"));
                EmpInfoDetails empInfoDetails = new EmpInfoDetails();
                EmpInfoDetails.populate(rootObject, empInfoDetails);
                // A missing key or any non-array value, including a JSON null, becomes an empty
                // job list rather than no list.
                if (!rootObject.has("EmpJobList") || rootObject.get("EmpJobList") == null || !(rootObject.get("EmpJobList") instanceof JSONArray)) {
                    empInfoDetails.setJobs( new ArrayList<JobHeader>());
                } else {
                    Logger.getInstance().log("EIT", "parseEmpInfoResponse --- has EmpJobList");
                    JSONArray jaEmpJobList = rootObject.getJSONArray("EmpJobList");
                    if (jaEmpJobList.length() > 0) {
                        Logger.getInstance().log("EIT", "parseEmpInfoResponse --- has list with a valid size");
                        ArrayList<JobHeader> jobHeaders = new ArrayList<>();
                        for (int i = 0; i < jaEmpJobList.length(); i++) {
                            // Entries that are not objects, objects with no keys, and entries
                            // JobHeader.fromJson rejects are skipped, so the list can be shorter
                            // than the array; an array of three where one entry is {} gives at
                            // most two jobs.
                            if (jaEmpJobList.get(i) != null && jaEmpJobList.get(i) instanceof JSONObject) {
                                JSONObject curObject = (JSONObject) jaEmpJobList.get(i);
                                if (curObject.names() != null) {
                                    Logger.getInstance().log("EIT", "parseEmpInfoResponse --- obj has names - instance:" + curObject);
                                    JobHeader jobHeader = JobHeader.fromJson(curObject);
                                    Logger.getInstance().log("EIT", "parseEmpInfoResponse --- header:" + (jobHeader != null ? jobHeader.toString() : "FAILED"));
                                    if (jobHeader != null) {
                                        jobHeaders.add(jobHeader);
                                    }
                                }
                            }
                        }
                        empInfoDetails.setJobs(jobHeaders);
                    } else {
                        empInfoDetails.setJobs( new ArrayList<JobHeader>());
                    }
                }
                // Info is set only after the whole job list is built; an exception anywhere above
                // leaves it unset, while the maintenance flag and message may already hold parsed
                // values.
                empInfoResponse.setInfo(empInfoDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the employer info for the request
     * <p>Executes in a background thread</p>
     * @param request HttpRequest
     * @return InfoResponse, or null without a request
     */
    protected InfoResponse fetchEmpInfo(HttpRequest... request)
    {
        if(request == null || request.length == 0 || request[0] == null){
            return null;
        }
        InfoResponse dataResponse = new InfoResponse();
        dataResponse.setRequest(request[0]);
        try{
            dataResponse.setHttpResponse( ApiClient.execute(request[0], true));
            parseEmpInfoResponse(dataResponse);
        }
        catch (Exception e){
            e.printStackTrace();
            // When execute itself threw, a blank response is created carrying the exception's
            // localized message, or an empty string when it has none, so the error report always
            // has a response to read.
            if(dataResponse.getHttpResponse()  == null){
                HttpResponse httpResponse = new HttpResponse();
                httpResponse.setErrorMessage(e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "");
                dataResponse.setHttpResponse(httpResponse);
            }
            ErrorReporter.reportError(dataResponse.getHttpResponse(), e);
            // Both the failed HTTP response and the whole InfoResponse, including its request, go
            // to ErrorReporter.
            ErrorReporter.report(dataResponse);
        }
        return dataResponse;
    }

    protected void deliverResult(InfoResponse unused) {
        super.onPostExecute(unused);
        if(this.listener != null){
            this.listener.onResult(unused);
        }
    }

    @Override
    protected InfoResponse doInBackground(HttpRequest[] objects) {
        return fetchEmpInfo(objects);
    }

    @Override
    protected void onPostExecute(InfoResponse InfoResponse) {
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
