package app.search;

import org.json.JSONObject;

import search.IconResource;

/**
 * A saved search asked only for the count of jobs posted since it last ran.
 */
public class SearchUpdateRequest extends IconResource {

    private boolean sinceLastSearch;

    public void setSinceLastSearch(boolean sinceLastSearch) {
        this.sinceLastSearch = sinceLastSearch;
    }

    @Override
    protected JSONObject toPayload(boolean bAll, boolean bLocation) throws Exception {
        return super.toPayload(bAll, bLocation).put("SinceLastSearch", sinceLastSearch);
    }
}
