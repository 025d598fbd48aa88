package search;

import data.DataEntry;
import filters.FilterItem;

/**
 * The criteria of a guided search: its state (0-4), query, category, employer type, radius, date
 * filter, MOC, O*NET filter and location text.
 */
public class SearchCriteria {

    /** A filter that is set or not, with its value or picked item. */
    public static class Filter {
        private int value;
        private FilterItem item;

        public boolean isSet() {
            return value != 0 || item != null;
        }

        public int getValue() {
            return value;
        }

        public FilterItem getItem() {
            return item;
        }
    }

    private int state;
    private String query;
    private String category;
    private int employerType;
    private String radius;
    private Filter dateFilter;
    private DataEntry moc;
    private Filter onetFilter;
    private String locationText;

    public int getState() {
        return state;
    }

    public String getQuery(boolean trimmed) {
        return trimmed && query != null ? query.trim() : query;
    }

    public String getCategory() {
        return category;
    }

    public int getEmployerType() {
        return employerType;
    }

    public String getRadius() {
        return radius;
    }

    public Filter getDateFilter() {
        return dateFilter;
    }

    public DataEntry getMoc() {
        return moc;
    }

    public Filter getOnetFilter() {
        return onetFilter;
    }

    public String getLocationText() {
        return locationText;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[state=" + state + ", query=" + query + ", category=" + category + ", employerType=" + employerType
                + ", radius=" + radius + ", locationText=" + locationText + "]";
    }
}
