/*
 * Holds the running session's mutable state in a lazily created singleton, plus a static Session
 * holder for service-centre and user-location data that exists from class load. Screens read and
 * write fields through plain getters and setters; several setters return this so that calls can be
 * chained. Checks such as isReady, hasLocation and hasSearchResults are worked out from the stored
 * fields on each call, not cached. SearchSession reads the search data kept here to build its
 * criteria.
 */
package core;

import android.net.Uri;

import java.util.ArrayList;

import app.content.PoMoDaEntry;
import app.model.ExpandableResearchItem;
import app.places.LocationEntry;
import geo.Coordinates;
import locations.LocationDetails;
import results.DistanceSorter;
import results.ResumeResult;
import results.ServiceCenterResult;
import search.IconResource;
import search.SearchCriteria;
import search.SearchState;
import session.LocationData;

/** The in-memory state of the running session. */
public class AppState {
    /**
     * Created on the first getInstance call.
     */
    private static AppState instance;
    /**
     * Created eagerly and independently of instance, so getSession works before getInstance has
     * ever been called.
     */
    private static final Session session = new Session();

    /**
     * Session id; isReady needs it to be non-blank.
     */
    private String sid;
    /**
     * startSearch and startSearchUpdates are written together by setStartSearch, or one at a time
     * by setStartupSearchDone and setPreviousSearchRequested.
     */
    private boolean startSearch;
    private boolean startSearchUpdates;
    private int viewState;
    private int sortType;
    private int messageCount;
    private Coordinates location;
    private ExpandableResearchItem jobDetail;
    private String applyUrl;
    private ArrayList favoriteIds;
    private ArrayList posts;
    private IconResource searchRequest;
    private DistanceSorter searchResponse;
    /**
     * Created with the object and never replaced; resetSearchState clears its lists in place.
     */
    private SearchState searchState = new SearchState();
    private LocationData searchData;
    private ResumeResult resumeData;
    private LocationDetails locationDetails;
    private Uri scanUri;
    private ArrayList<PoMoDaEntry> poMoDaEntries;

    public static synchronized AppState getInstance() {
        if (instance == null)
            instance = new AppState();
        return instance;
    }

    public static Session getSession() {
        return session;
    }

    public String getSid() {
        return sid;
    }

    public AppState setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public boolean isReady() {
        // A blank id counts as not ready: "  " trims to empty and gives false, as does null.
        return sid != null && !"".equals(sid.trim());
    }

    public boolean isStartSearch() {
        return startSearch;
    }

    public boolean isStartSearchUpdates() {
        return startSearchUpdates;
    }

    public AppState setStartSearch(boolean startSearch, boolean startSearchUpdates) {
        this.startSearch = startSearch;
        this.startSearchUpdates = startSearchUpdates;
        return this;
    }

    /**
     * Writes the same flag that isStartSearch reads, leaving the updates flag as it was.
     */
    public AppState setStartupSearchDone(boolean done) {
        this.startSearch = done;
        return this;
    }

    /**
     * Writes the flag behind isStartSearchUpdates, leaving startSearch untouched.
     */
    public AppState setPreviousSearchRequested(boolean requested) {
        this.startSearchUpdates = requested;
        return this;
    }

    public int getViewState() {
        return viewState;
    }

    public AppState setViewState(int viewState) {
        this.viewState = viewState;
        return this;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int count) {
        this.messageCount = count;
    }

    public Coordinates getLocation() {
        return location;
    }

    public void setLocation(Coordinates location) {
        this.location = location;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public ExpandableResearchItem getJobDetail() {
        return jobDetail;
    }

    public void setJobDetail(ExpandableResearchItem jobDetail) {
        this.jobDetail = jobDetail;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public ArrayList getFavoriteIds() {
        return favoriteIds;
    }

    public void setFavoriteIds(ArrayList favoriteIds) {
        this.favoriteIds = favoriteIds;
    }

    public ArrayList getPosts() {
        return posts;
    }

    public void setPosts(ArrayList posts) {
        this.posts = posts;
    }

    public IconResource getSearchRequest() {
        return searchRequest;
    }

    public void setSearchRequest(IconResource request) {
        this.searchRequest = request;
    }

    public DistanceSorter getSearchResponse() {
        return searchResponse;
    }

    public void setSearchResponse(DistanceSorter response) {
        this.searchResponse = response;
    }

    public boolean hasSearchResults() {
        // True only when there is at least one job; a missing response, a null job list or an
        // empty one all count as no results.
        return searchResponse != null && searchResponse.getJobs() != null && searchResponse.getJobs().size() > 0;
    }

    /** The criteria of the session's search data, null while there is none. */
    public SearchCriteria getCriteria() {
        return searchData != null ? searchData.getCriteria() : null;
    }

    public SearchState getSearchState() {
        return searchState;
    }

    /**
     * Each true argument passes null to the matching list setter; false for both changes nothing.
     */
    public void resetSearchState(boolean filters, boolean sort) {
        if (filters)
            searchState.setFilterList(null);
        if (sort)
            searchState.setSortList(null);
    }

    public LocationData getSearchData() {
        return searchData;
    }

    /**
     * SearchSession.getSearchCriteria returns null while this is null.
     */
    public void setSearchData(LocationData data) {
        this.searchData = data;
    }

    public ResumeResult getResumeData() {
        return resumeData;
    }

    public void setResumeData(ResumeResult resumeData) {
        this.resumeData = resumeData;
    }

    public LocationDetails getLocationDetails() {
        return locationDetails;
    }

    public Uri getScanUri() {
        return scanUri;
    }

    public ArrayList<PoMoDaEntry> getPoMoDaEntries() {
        return poMoDaEntries;
    }

    /** Service-centre and user-location state of the session. */
    public static class Session {
        private ServiceCenterResult centerResult;
        private boolean centerLoaded;
        private Coordinates userLocation;
        private LocationEntry entry;
        /**
         * Fully qualified because this type differs from session.LocationData, which holds
         * searchData.
         */
        private location.LocationData locationData;
        private ExpandableResearchItem currentItem;

        public ServiceCenterResult getCenterResult() {
            return centerResult;
        }

        public void setCenterResult(ServiceCenterResult result) {
            this.centerResult = result;
        }

        public boolean isCenterLoaded() {
            return centerLoaded;
        }

        public void setCenterLoaded(boolean loaded) {
            this.centerLoaded = loaded;
        }

        public Coordinates getUserLocation() {
            return userLocation;
        }

        public void setUserLocation(Coordinates userLocation) {
            this.userLocation = userLocation;
        }

        /**
         * Returns the place entry, not the coordinates that getUserLocation returns.
         */
        public LocationEntry getLocation() {
            return entry;
        }

        public void setLocation(LocationEntry entry) {
            this.entry = entry;
        }

        public location.LocationData getLocationData() {
            return locationData;
        }

        public void setLocationData(location.LocationData data) {
            this.locationData = data;
        }

        /** The job the detail screen shows; the job marked to apply is AppState's job detail. */
        public void setCurrentItem(ExpandableResearchItem item) {
            this.currentItem = item;
        }
    }
}
