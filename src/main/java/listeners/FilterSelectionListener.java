/*
 * Notified with the SearchFilterValue that the user picked from a filter list.
 */
package listeners;

import results.SearchFilterValue;

public interface FilterSelectionListener {
    void onSearchFilterSelected(SearchFilterValue sfv);
}
