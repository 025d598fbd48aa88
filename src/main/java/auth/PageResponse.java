package auth;

import base.BaseResponse;

/**
 * A web page fetched for display: its URL and the reply holding its HTML.
 */
public class PageResponse extends BaseResponse {
    private final String url;

    public PageResponse(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return super.toString() + "[url=" + url + "]";
    }
}
