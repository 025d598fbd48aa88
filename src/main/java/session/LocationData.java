package session;

import android.content.Context;

import java.util.ArrayList;

import app.places.LocationEntry;
import core.AppState;
import data.CountyItem;
import data.CountyList;
import data.DataEntry;
import data.ExclusiveDataItem;
import data.ExclusiveDataList;
import filters.FilterItem;
import search.SearchCriteria;
import util.NumberUtils;

/**
 * The search filter the user has picked: the MOC entry, the O*NET and SOC picks, the state, city,
 * county and zip (location lists 10 to 13) and the search options sent with each job search. Its
 * criteria (AppState.getCriteria()) hold the options screen's inputs and read the picks from here.
 */
public class LocationData {
    private DataEntry dataEntry = new DataEntry();
    private ExclusiveDataList exclusiveDataList = new ExclusiveDataList(new ArrayList<ExclusiveDataItem>());
    private CountyList countyList = new CountyList(new ArrayList<CountyItem>());
    private String state;
    private String city;
    private String county;
    private String zipCode;
    private String sortOrder;
    private String jobFilter;
    private final Criteria criteria = new Criteria();

    /** A filter with no picks, placed at the session's last known address. */
    public static LocationData load(Context context) {
        LocationData data = new LocationData();
        LocationEntry entry = AppState.getSession().getLocation();
        if (entry != null && entry.isValid()) {
            data.state = entry.getState();
            data.city = entry.getCity();
            data.county = entry.getCounty();
            data.zipCode = entry.getZipCode();
        }
        return data;
    }

    /** Selected codes of one pick list. */
    public static class Selection {
        private final ArrayList<String> codes = new ArrayList<>();

        Selection(ArrayList<? extends model.SelectableItem> items) {
            if (items != null)
                for (model.SelectableItem item : items)
                    if (item != null && item.hasContent() && item.getData() != null)
                        codes.add(item.getData().trim());
        }

        public boolean isSelected() {
            return !codes.isEmpty();
        }

        public int getCount() {
            return codes.size();
        }

        public String getCode() {
            return codes.isEmpty() ? "" : codes.get(0);
        }

        public String getCodes() {
            return String.join(",", codes);
        }
    }

    /** The occupation groups picked; while an O*NET occupation is picked, its group is no pick of its own. */
    public Selection getSocSelection() {
        return new Selection(countyList != null && !getOnetSelection().isSelected() ? countyList.getActiveItems() : null);
    }

    public Selection getOccupationSelection() {
        ArrayList<DataEntry> items = new ArrayList<>();
        if (dataEntry != null)
            items.add(dataEntry);
        return new Selection(items);
    }

    public Selection getOnetSelection() {
        return new Selection(exclusiveDataList != null ? exclusiveDataList.getActiveItems() : null);
    }

    public DataEntry getDataEntry() {
        return dataEntry;
    }

    public void setDataEntry(DataEntry dataEntry) {
        this.dataEntry = dataEntry;
    }

    public ExclusiveDataList getExclusiveDataList() {
        return exclusiveDataList;
    }

    public void setExclusiveDataList(ExclusiveDataList list) {
        this.exclusiveDataList = list;
    }

    public CountyList getCountyList() {
        return countyList;
    }

    public void setCountyList(CountyList list) {
        this.countyList = list;
    }

    public String getType10Location() {
        return state;
    }

    public void setType10Location(String value) {
        this.state = value;
    }

    public String getType11Location() {
        return city;
    }

    public void setType11Location(String value) {
        this.city = value;
    }

    public String getType12Location() {
        return county;
    }

    public void setType12Location(String value) {
        this.county = value;
    }

    public String getType13Location() {
        return zipCode;
    }

    public void setType13Location(String value) {
        this.zipCode = value;
    }

    /** The days back picked on the options screen (the criteria's date filter), or null. */
    public String getDateRange() {
        return criteria.getDateFilter() != null && criteria.getDateFilter().isSet() ? String.valueOf(criteria.getDateFilter().getValue()) : null;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public String getKeywords() {
        return criteria.getQuery(false);
    }

    public String getJobFilter() {
        return jobFilter;
    }

    /** The criteria's state is the kind of place searched. */
    public int getLocationType() {
        return criteria.getState();
    }

    public int getRadius() {
        String radius = criteria.getRadius();
        return radius != null && NumberUtils.isNumeric(radius.trim()) ? Integer.parseInt(radius.trim()) : 0;
    }

    public SearchCriteria getCriteria() {
        return criteria;
    }

    private class Criteria extends SearchCriteria {
        /** The military branch or occupation picked in the MOC lists (14, 15). */
        @Override
        public DataEntry getMoc() {
            return dataEntry != null && dataEntry.isSelectable() ? dataEntry : null;
        }

        /** The SOC group picked last (list 16), whose O*NET occupations list 17 shows. */
        @Override
        public Filter getOnetFilter() {
            CountyItem current = null;
            for (CountyItem item : countyList != null ? countyList.getActiveItems() : new ArrayList<CountyItem>())
                if (item.isCurrent())
                    current = item;
            return new Filter(0, current != null ? new FilterItem(current.getKey(), current.getData(), 16) : null);
        }
    }

    @Override
    public String toString() {
        return "LocationData{dataEntry=" + dataEntry + ", onet=" + exclusiveDataList + ", soc=" + countyList
                + ", state=" + state + ", city=" + city + ", county=" + county + ", zip=" + zipCode + "}";
    }
}
