/*
 * Holds one job search and moves it between three forms: the fields set through the setters, a
 * JSON body built by toPayload, and a search read back by fromJson from the local store or from
 * the server's list of previous searches. prepare tidies the keyword and address text before
 * sending. getCode folds eight fields into the key of the local count store. The location helpers
 * decide whether the address fields or coordinates give the place. The class is Serializable, but
 * sourceRequest is transient and does not survive that copy.
 */
package search;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Locale;

import geo.Coordinates;
import http.HttpRequest;

/**
 * A job search: keywords, where (address fields or coordinates), radius, date range, sort order
 * and code filters, plus what the app keeps with a saved or previous search.
 */
public class IconResource extends HttpRequest implements Serializable {

    private String keywords;
    private String city;
    private String state;
    private String zipCode;
    private String county;
    private int locationType;
    /**
     * True when the address fields give the place and false when coordinates do; getSearchMode and
     * isLocationSearch both read it, and in this class only useLocationFields and fromJson set it.
     */
    private boolean locationFields;
    private int radius;
    private String datePosted;
    private int daysBack;
    private String sinceDate;
    private String sortOrder;
    private String jobFilter;
    private String onetCodes;
    private String socCodes;
    private String sourceId;
    private String category;
    private int employerType;
    private boolean remoteOnly;
    private boolean showSimilar;
    private boolean saveSearch;
    private boolean linkedUser;
    private boolean hideApplied;
    private boolean veteranOnly;
    private Coordinates startCoordinates;
    /**
     * Transient, so a Java-serialized copy comes back with null here; toPayload never writes it
     * either, so it is lost in the JSON form too.
     */
    private transient HttpRequest sourceRequest;

    /**
     * The fields from here down are written only when toPayload gets bAll, and fromJson reads them
     * back.
     */
    private String source;
    private boolean startup;
    private String title;
    private boolean untitled;
    private String locationName;
    private boolean saved;
    private String primaryCodes;
    private String secondaryCodes;
    private String scope;
    private String matchMode;
    private String status;
    private boolean highlighted;
    private String criteria;
    private String details;

    /**
     * The JSON body of the search. bAll adds what the app keeps with a saved search (title, source,
     * saved flag, ...); bLocation adds the coordinates searched around.
     */
    public static String buildPayload(IconResource request, boolean bAll, boolean bLocation) {
        // Any exception while building the body is printed and turned into "{}", so callers always
        // get a string that parses as JSON.
        try {
            return request.toPayload(bAll, bLocation).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }

    protected JSONObject toPayload(boolean bAll, boolean bLocation) throws Exception {
        JSONObject o = new JSONObject();
        // Null text is written as "", so these keys are always present; after a round trip through
        // fromJson a null field comes back as "".
        o.put("Keywords", keywords != null ? keywords : "");
        o.put("City", city != null ? city : "");
        o.put("State", state != null ? state : "");
        o.put("ZipCode", zipCode != null ? zipCode : "");
        o.put("County", county != null ? county : "");
        o.put("LocationType", locationType);
        o.put("UseLocationFields", locationFields);
        o.put("Radius", radius);
        o.put("DatePosted", datePosted != null ? datePosted : "");
        o.put("DaysBack", daysBack);
        o.put("SinceDate", sinceDate != null ? sinceDate : "");
        o.put("SortOrder", sortOrder != null ? sortOrder : "");
        o.put("JobFilter", jobFilter != null ? jobFilter : "");
        o.put("OnetCodes", onetCodes != null ? onetCodes : "");
        o.put("SocCodes", socCodes != null ? socCodes : "");
        o.put("SourceId", sourceId != null ? sourceId : "");
        o.put("Category", category != null ? category : "");
        o.put("EmployerType", employerType);
        o.put("RemoteOnly", remoteOnly);
        o.put("ShowSimilar", showSimilar);
        o.put("SaveSearch", saveSearch);
        o.put("LinkedUser", linkedUser);
        o.put("HideApplied", hideApplied);
        o.put("VeteranOnly", veteranOnly);
        if (bLocation) {
            // Coordinates from getLocation() take precedence over startCoordinates; with neither
            // set, no Latitude or Longitude key is written.
            Coordinates at = getLocation() != null ? getLocation() : startCoordinates;
            if (at != null) {
                o.put("Latitude", at.getLatitude());
                o.put("Longitude", at.getLongitude());
            }
        }
        if (bAll) {
            // Unlike the fields above, these go in as they are; org.json leaves out a key whose
            // value is null, so fromJson reads that field back as null.
            o.put("Source", source);
            o.put("Startup", startup);
            o.put("Title", title);
            o.put("Untitled", untitled);
            o.put("LocationName", locationName);
            o.put("Saved", saved);
            o.put("PrimaryCodes", primaryCodes);
            o.put("SecondaryCodes", secondaryCodes);
            o.put("Scope", scope);
            o.put("MatchMode", matchMode);
            o.put("Status", status);
            o.put("Highlighted", highlighted);
            o.put("Criteria", criteria);
            o.put("Details", details);
        }
        return o;
    }

    /**
     * The whole search as JSON, as kept by the local store.
     */
    public String toJson() {
        // Coordinates are left out (bLocation false), so a stored search reloaded by fromJson has
        // no startCoordinates.
        return buildPayload(this, true, false);
    }

    /**
     * Reads a search written by toJson, or one of the server's previous searches.
     */
    public static IconResource fromJson(JSONObject o) {
        // Null input gives null, which SearchRequestResponse.fromResponse skips rather than
        // adding.
        if (o == null) {
            return null;
        }
        IconResource r = new IconResource();
        // A missing key gives null for text, 0 for numbers and false for flags; Latitude and
        // Longitude are not read back.
        r.keywords = o.optString("Keywords", null);
        r.city = o.optString("City", null);
        r.state = o.optString("State", null);
        r.zipCode = o.optString("ZipCode", null);
        r.county = o.optString("County", null);
        r.locationType = o.optInt("LocationType");
        r.locationFields = o.optBoolean("UseLocationFields");
        r.radius = o.optInt("Radius");
        r.datePosted = o.optString("DatePosted", null);
        r.daysBack = o.optInt("DaysBack");
        r.sinceDate = o.optString("SinceDate", null);
        r.sortOrder = o.optString("SortOrder", null);
        r.jobFilter = o.optString("JobFilter", null);
        r.onetCodes = o.optString("OnetCodes", null);
        r.socCodes = o.optString("SocCodes", null);
        r.sourceId = o.optString("SourceId", null);
        r.category = o.optString("Category", null);
        r.employerType = o.optInt("EmployerType");
        r.remoteOnly = o.optBoolean("RemoteOnly");
        r.showSimilar = o.optBoolean("ShowSimilar");
        r.saveSearch = o.optBoolean("SaveSearch");
        r.linkedUser = o.optBoolean("LinkedUser");
        r.hideApplied = o.optBoolean("HideApplied");
        r.veteranOnly = o.optBoolean("VeteranOnly");
        r.source = o.optString("Source", null);
        r.startup = o.optBoolean("Startup");
        r.title = o.optString("Title", null);
        r.untitled = o.optBoolean("Untitled");
        r.locationName = o.optString("LocationName", null);
        r.saved = o.optBoolean("Saved");
        r.primaryCodes = o.optString("PrimaryCodes", null);
        r.secondaryCodes = o.optString("SecondaryCodes", null);
        r.scope = o.optString("Scope", null);
        r.matchMode = o.optString("MatchMode", null);
        r.status = o.optString("Status", null);
        r.highlighted = o.optBoolean("Highlighted");
        r.criteria = o.optString("Criteria", null);
        r.details = o.optString("Details", null);
        return r;
    }

    /**
     * Blank text fields are sent as "" and the sort order defaults to "O".
     */
    public void prepare() {
        // After this call the five text fields are never null: " Austin " becomes "Austin" and
        // null becomes "".
        keywords = keywords != null ? keywords.trim() : "";
        city = city != null ? city.trim() : "";
        state = state != null ? state.trim() : "";
        zipCode = zipCode != null ? zipCode.trim() : "";
        county = county != null ? county.trim() : "";
        // Only a null or blank sort order is replaced; a non-blank one is kept untrimmed.
        if (sortOrder == null || "".equals(sortOrder.trim())) {
            sortOrder = "O";
        }
    }

    /**
     * The key of the search in the local count store: the fields a since-last-search update
     * copies from it.
     */
    public String getCode() {
        // a field that is not set reads "", as in the since-last-search copy of the search
        String[] fields = {keywords, city, state, zipCode, String.valueOf(radius), jobFilter, onetCodes, socCodes};
        // Trims every field and turns null into "", so a missing field and a blank one give the
        // same key.
        for (int i = 0; i < fields.length; i++)
            fields[i] = fields[i] != null ? fields[i].trim() : "";
        // Example: keywords " Nurse ", city "Austin", state "TX", radius 25 and the rest null give
        // "nurse|austin|tx||25|||". Locale.US keeps the lower-casing the same on every device
        // locale.
        return String.join("|", fields).toLowerCase(Locale.US);
    }

    /** 1 when the address fields give the place, 0 when the coordinates do. */
    public int getSearchMode() {
        return locationFields ? 1 : 0;
    }

    public boolean isLocationSearch() {
        return !locationFields;
    }

    /** The place the address fields give: the zip code, else city or county with the state. */
    public String getSearchLocation() {
        // A zip code wins even when city and state are set: " 78701 " gives "78701".
        if (zipCode != null && !"".equals(zipCode.trim())) {
            return zipCode.trim();
        }
        // The city comes first; the county is used only when the city is null or blank.
        String place = city != null && !"".equals(city.trim()) ? city.trim() : (county != null ? county.trim() : "");
        // A place without a state gives "". City "Austin" with state "TX" gives "Austin, TX", and
        // with no state it gives "".
        if ("".equals(place) || state == null || "".equals(state.trim())) {
            return "";
        }
        return place + ", " + state.trim();
    }

    public boolean isSearchLocationValid() {
        return !"".equals(getSearchLocation());
    }

    /** A place from the address fields, or non-zero coordinates to search around. */
    public boolean isLocationValid() {
        // Uses the same coordinate order as toPayload; coordinates count only when both latitude
        // and longitude are non-zero.
        Coordinates at = getLocation() != null ? getLocation() : startCoordinates;
        return isSearchLocationValid() || (at != null && at.getLatitude() != 0 && at.getLongitude() != 0);
    }

    public void useLocationFields() {
        // No method here sets the flag back to false, so after this call the search stays on
        // address fields.
        this.locationFields = true;
    }

    /** A search the user started: one run again, or one built from the search options' criteria. */
    public boolean isUserSearch() {
        // getRequestName is inherited from HttpRequest; either condition alone is enough.
        return "UserJobSearch".equals(source) || "Filtered Search".equals(getRequestName());
    }

    public String getLocationCode() {
        // Returns the state field, which SearchCollection.load decodes into the location name.
        return state;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDatePosted(String datePosted) {
        this.datePosted = datePosted;
    }

    public void setDaysBack(int daysBack) {
        this.daysBack = daysBack;
    }

    public String getSinceDate() {
        return sinceDate;
    }

    public void setSinceDate(String sinceDate) {
        this.sinceDate = sinceDate;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getJobFilter() {
        return jobFilter;
    }

    public void setJobFilter(String jobFilter) {
        this.jobFilter = jobFilter;
    }

    public String getOnetCodes() {
        return onetCodes;
    }

    public void setOnetCodes(String onetCodes) {
        this.onetCodes = onetCodes;
    }

    public String getSocCodes() {
        return socCodes;
    }

    public void setSocCodes(String socCodes) {
        this.socCodes = socCodes;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEmployerType(int employerType) {
        this.employerType = employerType;
    }

    public void setRemoteOnly(boolean remoteOnly) {
        this.remoteOnly = remoteOnly;
    }

    public void setShowSimilar(boolean showSimilar) {
        this.showSimilar = showSimilar;
    }

    public void setSaveSearch(boolean saveSearch) {
        this.saveSearch = saveSearch;
    }

    public void setLinkedUser(boolean linkedUser) {
        this.linkedUser = linkedUser;
    }

    public void setHideApplied(boolean hideApplied) {
        this.hideApplied = hideApplied;
    }

    public void setVeteranOnly(boolean veteranOnly) {
        this.veteranOnly = veteranOnly;
    }

    public void setStartCoordinates(Coordinates startCoordinates) {
        this.startCoordinates = startCoordinates;
    }

    /** The plain request whose reply is read as this search's results. */
    public void setSourceRequest(HttpRequest sourceRequest) {
        // Not written to JSON and dropped by Java serialization, because the field is transient.
        this.sourceRequest = sourceRequest;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isStartup() {
        return startup;
    }

    public void setStartup(boolean startup) {
        this.startup = startup;
    }

    public String getTitle() {
        return title;
    }

    public void setUntitled(boolean untitled) {
        this.untitled = untitled;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public String getPrimaryCodes() {
        return primaryCodes;
    }

    public String getSecondaryCodes() {
        return secondaryCodes;
    }

    public String getScope() {
        return scope;
    }

    public String getMatchMode() {
        return matchMode;
    }

    public boolean hasStatus() {
        // A status that is only whitespace counts as no status.
        return status != null && !"".equals(status.trim());
    }

    public String getStatus() {
        return status;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public String getCriteria() {
        return criteria;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        // Includes both the saved-search fields and the coordinates, unlike toJson.
        return getClass().getName() + "[" + buildPayload(this, true, true) + "]";
    }
}
