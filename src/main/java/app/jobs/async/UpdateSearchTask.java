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

/**
 * Sends all given requests as one JSON array in a single call. The callback flow matches
 * ServiceCenterTask: b("") before the work, a(result) after it.
 */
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
            while (i < length) {
                // Null requests are skipped and add nothing to entries or to the body.
                IconResource updateSearchRequest = requests[i];
                if (updateSearchRequest != null) {
                    entries.add(updateSearchRequest.h0());
                    stringBuilder.append(",");
                    String body = IconResource.W(updateSearchRequest, false, false);
                    Logger.getInstance().log("JSC", "getJobSearchBody - body:" + body);
                    stringBuilder.append(body);
                }
                i++;
            }
            // wrap the comma-separated bodies into a JSON array, dropping the leading comma
            String joinedBodies = stringBuilder.toString();
            // Every body is preceded by a comma, so bodies A and B build ",A,B", which becomes
            // "[A,B]". If every request was null the text is empty and the else branch yields
            // "[]".
            if (joinedBodies.indexOf(",") == 0) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("[");
                joinedBodies = joinedBodies.substring(1);
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("[");
            }
            joinedBodies = stringBuilder.append(joinedBodies).append("]").toString();
            HttpRequest httpRequest = new HttpRequest();
            // Only the first request's b(), f() and h() go into the outgoing request.
            httpRequest.m(requests[0].b());
            httpRequest.q(requests[0].f());
            httpRequest.t(requests[0].h());
            httpResponse = ApiClient.d(httpRequest, joinedBodies);
        }
        // With null or empty input, httpResponse stays null and is still passed to l(). A null
        // parse result is replaced so that f() and the checks below have an object.
        JobCountResponse parsedResult = JobCountResponse.l(httpResponse, entries);
        if (parsedResult == null) {
            updateSearchResult = new JobCountResponse();
        } else {
            updateSearchResult = parsedResult;
        }
        updateSearchResult.f(httpResponse);
        if (updateSearchResult.a() != null) {
            // The flag is set only for code 503 together with "service unavailable" in g(),
            // matched case-insensitively.
            if (updateSearchResult.a().e() == 503 && updateSearchResult.a().g() != null && updateSearchResult.a().g().toLowerCase().contains("service unavailable")) {
                updateSearchResult.e(true);
            }
        }
        return updateSearchResult;
    }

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
            // Makes sure a() is non-null before ErrorReporter.c writes the error into it.
            if (updateSearchResult.a() == null) {
                updateSearchResult.f(new HttpResponse());
            }
            ErrorReporter.c(updateSearchResult.a(), e);
            return updateSearchResult;
        }
    }

    protected void deliverResult(JobCountResponse result) {
        super.onPostExecute(result);
        if (this.listener != null) {
            this.listener.a(result);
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
            this.listener.b("");
        }
    }
}
