package search;

import android.content.Context;

import core.AppState;
import data.FilterList;
import data.SortList;
import results.DistanceSorter;

/**
 * The filter and sort lists of the current search; save keeps the request of the last job
 * search as the current search.
 */
public class SearchState {

    private FilterList filterList;
    private SortList sortList;

    public void setFilterList(FilterList filterList) {
        this.filterList = filterList;
    }

    public void setSortList(SortList sortList) {
        this.sortList = sortList;
    }

    public static void save(Context context, DistanceSorter response) {
        if (response != null && response.getSearchRequest() != null) {
            AppState.getInstance().setSearchRequest(response.getSearchRequest());
        }
    }
}
