/*
 * Builds a PageResponse for the content request's code and fills it with the reply of
 * ApiClient.execute. load waits for that reply on the thread that calls it.
 */
package services;

import android.content.Context;

import app.certificates.ApiClient;
import app.network.RequestParams;

import auth.PageResponse;

import content.ContentRequest;

import http.HttpRequest;

/**
 * Fetches a web page (e.g. the privacy statement) on the calling thread.
 */
public class PageLoader {
    private final Context context;
    private final ContentRequest request;

    public PageLoader(Context context, ContentRequest request) {
        this.context = context;
        this.request = request;
    }

    public PageResponse load() {
        PageResponse page = new PageResponse(request.getCode());
        // Only the request's code goes into the request that is sent.
        page.setHttpResponse(ApiClient.execute(new HttpRequest(new RequestParams(request.getCode())), false));
        return page;
    }
}
