package results;

import base.BaseResponse;

/**
 * A fetched script, style sheet or help page: its type, the query (the URL asked for) and the
 * raw reply.
 */
public class SearchResult extends BaseResponse {

    private int type;
    private String query;

    public void setType(int type) {
        this.type = type;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[baseHttpResponse=" + getHttpResponse() + ", Message=" + getMessage() + ", bAppMaintenance=" + isAppMaintenance()
                + ", type=" + type + ", query=" + query + "]";
    }
}
