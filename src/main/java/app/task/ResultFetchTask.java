/*
 * Posts a ScanRequest in the background and wraps the reply in a ResultResponse. The first
 * argument is the ScanRequest. An optional second argument, an ArrayList, switches the call from
 * ApiClient.post to ApiClient.postWithList. The result is filled from the HTTP reply by
 * ResultResponse.populate, passed to ErrorReporter.report, and handed to the callback on the main
 * thread; onStart("") is sent before the work starts.
 */
package app.task;

import android.os.AsyncTask;

import java.util.ArrayList;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import errors.ErrorReporter;
import core.Logger;
import app.network.ScanRequest;
import http.HttpResponse;
import app.response.ResultResponse;

public class ResultFetchTask extends AsyncTask<Object, Void, ResultResponse> {

    private final ResultCallback listener;

    public ResultFetchTask(ResultCallback mListener) {
        listener = mListener;
    }

    @Override
    protected ResultResponse doInBackground(Object... objects) {
        // With no arguments or a null first argument, the task returns null, so onResult is called
        // with null.
        if(objects != null && objects.length != 0 && objects[0] != null ){

            HttpResponse mResultResponse = null;
            ResultResponse responseResult = new ResultResponse();
            // A first argument that is not a ScanRequest throws ClassCastException here, before
            // the try block, so the catch below does not handle it.
            ScanRequest mScanSave = (ScanRequest) objects[0];

            try{
                Logger.getInstance().log("RCT", "GCS - daT1:"+mScanSave.toString());
                // A request without a URL returns a fresh ResultResponse with no scan request
                // attached, and no error report is made.
                if(mScanSave.getUrl() == null)
                    return new ResultResponse();

                String TAG = mScanSave.getData();

                Logger.getInstance().log("RCT", "GCS -- daT2: " + (TAG == null ? "" : TAG));

                // When a second argument exists but is null, no request is sent. mResultResponse
                // stays null and populate runs with that null.
                if(objects.length > 1){
                    if(objects[1] != null)
                        mResultResponse = ApiClient.postWithList(mScanSave, mScanSave.getData(), (ArrayList) objects[1]);
                }else{
                    mResultResponse = ApiClient.post(mScanSave, mScanSave.getData());
                }

                responseResult.setHttpResponse(mResultResponse);
                responseResult.setScanRequest(mScanSave);
                ResultResponse.populate(responseResult, mResultResponse);

                ErrorReporter.report(responseResult);

                Logger.getInstance().log("RCT", "GCS -- daT3: "+responseResult);

            } catch (Exception e) {
                e.printStackTrace();
                // The empty HttpResponse gives reportError a non-null object. The result is then
                // reported the same way as on success.
                if (responseResult.getHttpResponse() == null) {
                    Logger.getInstance().log("RCT","GCS - no base HTTP response");
                    responseResult.setHttpResponse(new HttpResponse());
                }
                ErrorReporter.reportError(responseResult.getHttpResponse(),e);
                ErrorReporter.report(responseResult);
            }

            return responseResult;
        }
        return null;
    }

    @Override
    protected void onPostExecute(ResultResponse result) {
        super.onPostExecute(result);
        if (listener != null)
            listener.onResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null)
            listener.onStart("");
    }
}
