package search;

import data.DataEntry;
import filters.FilterItem;

/**
 * The criteria of a guided search: its state (0-4), query, category, employer type, radius, date
 * filter, MOC, O*NET filter and location text. The session's search data (session.LocationData)
 * holds them, and the MOC and O*NET filter are read from its picks.
 */
public abstract class SearchCriteria {

    /** A filter that is set or not, with its value or picked item. */
    public static class Filter {
        private final int value;
        private final FilterItem item;

        public Filter(int value, FilterItem item) {
            this.value = value;
            this.item = item;
        }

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
    private String locationText;

    /**
     * Stores what the search options screen holds. The location text is the state the location
     * lists open with. The state is the kind of place searched, as the location types (3 zip,
     * 4 county, 2 city or state), and 0 when neither a query nor a place (type 0) is given.
     */
    public void setSearch(String query, String locationText, String radius, int daysBack, int employerType, String category, int locationType) {
        this.query = query;
        this.locationText = locationText;
        this.radius = radius;
        this.dateFilter = new Filter(daysBack, null);
        this.employerType = employerType;
        this.category = category;
        this.state = locationType == 0 && (query == null || "".equals(query.trim())) ? 0 : (locationType == 3 || locationType == 4 ? locationType : 2);
    }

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

    /** The picked military branch or occupation, or null. */
    public abstract DataEntry getMoc();

    /** The occupation group whose O*NET list opens, or an unset filter. */
    public abstract Filter getOnetFilter();

    public String getLocationText() {
        return locationText;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[state=" + state + ", query=" + query + ", category=" + category + ", employerType=" + employerType
                + ", radius=" + radius + ", locationText=" + locationText + "]";
    }
}
