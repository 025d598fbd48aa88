/*
 * Builds the current search's occupation criteria from the search data AppState holds.
 * getSearchCriteria reads that data anew on each call and wraps it in a Criteria, which takes its
 * three selections once, when it is constructed. Later changes to the session's search data
 * therefore do not reach a Criteria already handed out; call getSearchCriteria again to see them.
 */
package common;

import core.AppState;
import criteria.SelectionGroup;
import data.ExclusiveDataItem;
import model.SelectableItem;
import session.LocationData;

import java.util.ArrayList;
import java.util.Collections;

/** The occupation criteria of the current search, read from the session's search data. */
public class SearchSession {

    private static final SearchSession instance = new SearchSession();

    public static SearchSession getInstance() {
        return instance;
    }

    /** Null while the session holds no search data. */
    public Criteria getSearchCriteria() {
        LocationData data = AppState.getInstance().getSearchData();
        return data != null ? new Criteria(data) : null;
    }

    public static class Criteria {
        private final SelectionGroup socGroup;
        private final SelectionGroup mocGroup;
        private final SelectableItem onetItem;

        Criteria(LocationData data) {
            // A missing county list still yields a SelectionGroup, built from null, so getSocGroup
            // never returns null.
            socGroup = new SelectionGroup(data.getCountyList() != null ? data.getCountyList().getActiveItems() : null);
            // The data entry counts only when it is present and selectable, and then becomes a
            // one-element list; otherwise the group is built from null.
            mocGroup = new SelectionGroup(data.getDataEntry() != null && data.getDataEntry().isSelectable()
                    ? Collections.singletonList(data.getDataEntry()) : null);
            ArrayList<ExclusiveDataItem> onet = data.getExclusiveDataList() != null ? data.getExclusiveDataList().getActiveItems() : null;
            // Only the first active exclusive item is kept; an absent or empty list leaves
            // onetItem null.
            onetItem = onet != null && !onet.isEmpty() ? onet.get(0) : null;
        }

        public SelectionGroup getSocGroup() {
            return socGroup;
        }

        public SelectionGroup getMocGroup() {
            return mocGroup;
        }

        public SelectableItem getOnetItem() {
            return onetItem;
        }
    }
}
