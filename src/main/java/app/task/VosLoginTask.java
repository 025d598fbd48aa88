/*
 * Logs a user in or out in the background, depending on the mode. Logout sends a DELETE and marks
 * success only on HTTP 200. Login posts the request's data, through postWithList when a second
 * ArrayList argument is given, then builds the result with VosLoginResponse.fromHttpResponse and
 * calls parse. doInBackground always returns a non-null response and reports an error when login
 * yields nothing or an exception is thrown. The callback gets onStart("") before the work and
 * onResult afterwards.
 */
package app.task;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import errors.ErrorReporter;
import core.Logger;
import app.network.LoginRequest;
import http.HttpResponse;
import response.VosLoginResponse;

/**
 * This task executes the login or logout request, depending on the mode
 * (0 logs out, 1 logs in).
 */
public class VosLoginTask extends AsyncTask<Object, Void, VosLoginResponse> {

    /**
     * Any value other than 0 or 1, such as 2, sends nothing and returns an empty response without
     * an error report.
     */
    private final int mode;
    private final ResultCallback listener;

    public VosLoginTask(int mMode, ResultCallback mListener) {
        mode = mMode;
        listener = mListener;
    }

    /**
     * A missing request or URL returns an empty response without contacting the server. Only an
     * exact 200 counts as success. A 204, for example, leaves success false, though the HTTP
     * response is still attached.
     */
    private VosLoginResponse logOut(LoginRequest request) {
        Logger.getInstance().log("VAMr", "logOutOfVos - request" + (request != null ? request.toString() : ""));
        if (request == null || request.getUrl() == null) {
            return new VosLoginResponse();
        }

        VosLoginResponse mVosLoginResponse = new VosLoginResponse();
        HttpResponse mHttpResponse = ApiClient.delete(request);
        if (mHttpResponse != null && mHttpResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
            mVosLoginResponse.setSuccess(true);
        }
        mVosLoginResponse.setHttpResponse(mHttpResponse);
        Logger.getInstance().log("VAMr", "logOutOfVos - mVosLoginResponse" + mVosLoginResponse);
        return mVosLoginResponse;
    }

    /**
     * The login info and the original request are attached to the response before parse() is
     * called.
     */
    private VosLoginResponse logIn(LoginRequest request) {
        Logger.getInstance().log("VAMr", "loginToVos - request" + (request != null ? request.toString() : ""));
        if (request == null || request.getUrl() == null)
            return new VosLoginResponse();

        String data = request.getData();
        Logger.getInstance().log("VAMr", "loginToVos - data length:" + (data != null ? data.length() : 0));

        HttpResponse mBaseResponse = ApiClient.post(request, data);
        Logger.getInstance().log("VAMr", "loginToVos -- base response object: " + (mBaseResponse != null ? mBaseResponse.toString() : ""));
        VosLoginResponse mVosLoginResponse = VosLoginResponse.fromHttpResponse(mBaseResponse);
        mVosLoginResponse.setLoginInfo(request.getLoginInfo());
        Logger.getInstance().log("VAMr", "loginToVos -- mLoginResponse object: " + mVosLoginResponse);
        mVosLoginResponse.setLoginRequest(request);
        mVosLoginResponse.parse();
        return mVosLoginResponse;
    }

    /**
     * Follows the same steps as logIn, except that the list is passed with the data to
     * ApiClient.postWithList.
     */
    private VosLoginResponse logInWithList(LoginRequest request, ArrayList list) {
        Logger.getInstance().log("VAMr", "loginToVos - request" + (request != null ? request.toString() : ""));
        if (request == null || request.getUrl() == null)
            return new VosLoginResponse();

        String data = request.getData();
        Logger.getInstance().log("VAMr", "loginToVos - data length:" + (data != null ? data.length() : 0));

        HttpResponse mBaseResponse = ApiClient.postWithList(request, data, list);
        Logger.getInstance().log("VAMr", "loginToVos -- base response object: " + (mBaseResponse != null ? mBaseResponse.toString() : ""));
        VosLoginResponse mVosLoginResponse = VosLoginResponse.fromHttpResponse(mBaseResponse);
        mVosLoginResponse.setLoginInfo(request.getLoginInfo());
        Logger.getInstance().log("VAMr", "loginToVos -- mLoginResponse object: " + mVosLoginResponse);
        mVosLoginResponse.setLoginRequest(request);
        mVosLoginResponse.parse();
        return mVosLoginResponse;
    }

    @Override
    protected VosLoginResponse doInBackground(Object... objects) {
        VosLoginResponse responseResult = null;
        try {
            if (objects != null && objects.length > 0) {
                // A first argument that is not a LoginRequest throws ClassCastException, which the
                // catch below turns into an empty response and an error report.
                LoginRequest request = (LoginRequest) objects[0];
                if (mode == 0) {
                    responseResult = logOut(request);
                } else if (mode == 1) {
                    // Mode is 1 here, so this test is true only when exactly one argument was
                    // given, and then logIn is used. With two or more arguments and a null second
                    // one, responseResult stays null.
                    if (mode >= objects.length)
                        responseResult = logIn(request);
                    else if (objects[1] != null) {
                        responseResult = logInWithList(request, (ArrayList) objects[1]);
                    }
                }
            }
            // Reached with a null result when the arguments are missing or empty, the mode is
            // unknown, or the login list is null. Only login mode reports this, using an empty
            // HttpResponse and a null exception.
            if (responseResult == null) {
                responseResult = new VosLoginResponse();
                if (mode == 1) {
                    ErrorReporter.reportError(new HttpResponse(),null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception discards a partial result and replaces it with an empty response, so
            // the callback never receives null.
            responseResult = new VosLoginResponse();
            ErrorReporter.reportError(new HttpResponse(),e);
        }
        return responseResult;
    }

    @Override
    protected void onPostExecute(VosLoginResponse result) {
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
