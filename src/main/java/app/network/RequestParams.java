/*
 * Immutable, serialisable holder of a request's URL and its two timeouts.
 */
package app.network;

import java.io.Serializable;

/**
 * Where a request goes: its URL and the read and connect timeouts in ms.
 */
public class RequestParams implements Serializable {
    private final String url;
    private final int readTimeout;
    private final int connectTimeout;

    public RequestParams(String url) {
        // Defaults are 30000 ms (30 s) to read and 25000 ms (25 s) to connect.
        this(url, 30000, 25000);
    }

    /**
     * Values are stored as given, with no check on the URL or on negative timeouts.
     */
    public RequestParams(String url, int readTimeout, int connectTimeout) {
        this.url = url;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public String getUrl() {
        return url;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public String toString() {
        return "RequestParams[url=" + url + ", read=" + readTimeout + ", connect=" + connectTimeout + "]";
    }
}
