/*
 * Runs a search request in the background and returns a SearchResult tagged with the task's type
 * and a query. buildResponse fills in type and query before any network call, so a result reaches
 * the callback even when the input is blank or the call fails. A 503 reply whose status message
 * contains "service unavailable" sets the maintenance flag.
 */
package app.task;

import android.os.AsyncTask;

import java.util.Locale;

import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import http.HttpRequest;
import app.network.RequestParams;
import http.HttpResponse;
import results.SearchResult;

public class SearchTask extends AsyncTask<String, Void, SearchResult> {

    private final String query;
    private final int type;
    private final ResultCallback listener;

    public SearchTask(String query, int type, ResultCallback mListener) {
        this.query = query;
        this.type = type;
        listener = mListener;
    }

    /**
     * Creates a SearchResult with the type and the query, falling back to the given text
     * @param responseData text used when no query is set
     * @return the new SearchResult
     */
    private SearchResult buildResponse(String responseData){
        // The query comes from the constructor when that value is non-blank, otherwise from the
        // trimmed responseData, otherwise it is "". For example, query "  " and responseData "
        // nurse " give the query "nurse".
        SearchResult mSearchResult = new SearchResult();
        mSearchResult.setType(type);
        if (query != null && !"".equals(query.trim()))
            mSearchResult.setQuery(query);
        else if (responseData != null && !"".equals(responseData.toLowerCase(Locale.US).trim()))
            mSearchResult.setQuery(responseData.trim());
        else
            mSearchResult.setQuery("");

        return mSearchResult;
    }

    @Override
    protected SearchResult doInBackground(String... strings) {
        // Blank or missing input returns a result with no HTTP response, and no request is made.
        if (strings == null || strings.length <= 0 || strings[0] == null || "".equals(strings[0].trim()))
            return buildResponse("");

        SearchResult mSearchResult = buildResponse(strings[0].trim());

        try {
            // The untrimmed input goes into RequestParams. The trimmed text is used only as the
            // fallback query.
            final HttpResponse mResultResponse = ApiClient.execute(
                    new HttpRequest(new RequestParams(strings[0])), false);
            //sets the response
            mSearchResult.setHttpResponse(mResultResponse);
            // a 503 "service unavailable" response marks maintenance mode
            if (mSearchResult.getHttpResponse() != null && mSearchResult.getHttpResponse().getStatusCode() == 503 && mSearchResult.getHttpResponse().getStatusMessage() != null && mSearchResult.getHttpResponse().getStatusMessage().toLowerCase().contains("service unavailable")) {
                // The message check is case-insensitive after toLowerCase. "Service Unavailable"
                // matches, but a 503 whose message is "Busy" does not set the flag.
                mSearchResult.setAppMaintenance(true);
            }
        } catch (Exception e) {
            // Exceptions are only printed. The result keeps its type and query and may have no
            // HTTP response.
            e.printStackTrace();
        }
        return mSearchResult;
    }

    @Override
    protected void onPostExecute(SearchResult result) {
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
