/*
 * Models one row of a job result list together with the fields shared with the job detail. read
 * copies the server object's fields with defaults, fromJson keeps only rows with a non-blank
 * JobId, and toCoreItem makes a slimmer copy. Alongside the server fields it keeps list state set
 * only by setters, such as expansion, selection, swipe direction and a system favourite flag,
 * which neither read nor toCoreItem touches. getResourceId and getCoordinates give callers the
 * header a request is about and the key of its map pin.
 */
package app.model;

import model.JobListItem;

import org.json.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One job of a result list. Type 2 is a job; 0 filler, 1 empty-result header, 3 summary,
 * 4 sort footer, 5 alert (payload holds its text) and 99 no results are list rows.
 */
public class JobHeader extends JobListItem {

    protected int type;
    protected String id;
    protected String jobId;
    protected String jobSource;
    protected String detailId;
    protected String title;
    protected String employer;
    protected String city;
    protected String state;
    protected String zip;
    protected double latitude;
    protected double longitude;
    protected String distance;
    protected String description;
    protected String detail;
    protected String date;
    protected String importance;
    protected String status;
    protected String socCode;
    protected String favoriteFlag;
    protected String holdStatus;
    protected Object payload;
    protected int resultCount;
    protected int detectionState;
    protected int positions;
    protected float score;
    protected Double salary;
    protected boolean featured;
    protected boolean hidden;
    protected boolean suppressed;
    protected boolean eligible;
    protected boolean saved;
    protected boolean favorite;
    protected boolean employerResearch;

    /**
     * The list and display state below is never read from JSON or copied by toCoreItem, so it
     * starts false, 0 or null on each new header.
     */
    private boolean systemFavorite;
    private boolean expanded;
    private boolean selected;
    private boolean checked;
    private boolean annotated;
    private boolean highlighted;
    private int swipeDirection;
    private String poMoDaValue;

    public JobHeader(int type) {
        this.type = type;
    }

    /** Reads one job object of the server's lists; null when it has no job id. */
    public static JobHeader fromJson(JSONObject json) {
        // A missing Type key gives type 2, a job row.
        JobHeader header = new JobHeader(json.optInt("Type", 2));
        header.read(json);
        return header.isValid() ? header : null;
    }

    protected void read(JSONObject json) {
        // A missing JobId leaves jobId null, which makes isValid false.
        jobId = json.optString("JobId", null);
        // Id and DetailId fall back to the job id when absent, so they are null only when JobId is
        // null too.
        id = json.optString("Id", jobId);
        jobSource = json.optString("JobSource", "");
        detailId = json.optString("DetailId", jobId);
        title = json.optString("Title", "");
        employer = json.optString("Employer", "");
        city = json.optString("City", "");
        state = json.optString("State", "");
        zip = json.optString("Zip", "");
        latitude = json.optDouble("Latitude", 0);
        longitude = json.optDouble("Longitude", 0);
        distance = json.optString("Distance", "");
        description = json.optString("Description", "");
        detail = json.optString("Detail", "");
        // Date stays null when absent, unlike most texts here, which default to an empty string;
        // formatDate copes with that.
        date = json.optString("Date", null);
        importance = json.optString("Importance", "");
        status = json.optString("Status", "");
        socCode = json.optString("SocCode", "");
        favoriteFlag = json.optString("FavoriteFlag", "");
        holdStatus = json.optString("HoldStatus", "");
        // Payload is read as a string, the alert text for type-5 rows, and is null when absent.
        payload = json.optString("Payload", null);
        resultCount = json.optInt("ResultCount", 0);
        detectionState = json.optInt("DetectionState", 0);
        // A job is taken to have one position unless the object says otherwise.
        positions = json.optInt("Positions", 1);
        score = (float) json.optDouble("Score", 0);
        // Salary is null only when the key is absent; a present value that is not a number reads
        // as NaN through optDouble.
        salary = json.has("Salary") ? json.optDouble("Salary") : null;
        featured = json.optBoolean("Featured");
        hidden = json.optBoolean("Hidden");
        suppressed = json.optBoolean("Suppressed");
        // Eligible is the one flag here that defaults to true.
        eligible = json.optBoolean("Eligible", true);
        saved = json.optBoolean("Saved");
        favorite = json.optBoolean("Favorite");
        employerResearch = json.optBoolean("EmployerResearch");
    }

    /** The header without its texts, for result lists too long to keep whole. */
    public JobHeader toCoreItem() {
        // Copies the identity, title, employer, position, distance, occupation code, salary and
        // five flags. Everything else, including city, state, description, date, status, payload
        // and the list state, keeps Java defaults (null, 0, false) in the copy.
        JobHeader core = new JobHeader(type);
        core.id = id;
        core.jobId = jobId;
        core.jobSource = jobSource;
        core.detailId = detailId;
        core.title = title;
        core.employer = employer;
        core.latitude = latitude;
        core.longitude = longitude;
        core.distance = distance;
        core.socCode = socCode;
        core.salary = salary;
        core.featured = featured;
        core.hidden = hidden;
        core.favorite = favorite;
        core.saved = saved;
        return core;
    }

    public boolean isValid() {
        // Valid means a JobId that is not null, empty or only whitespace; fromJson returns null
        // otherwise.
        return jobId != null && !"".equals(jobId.trim());
    }

    public boolean isPlaceholder() {
        // Type 0 is the filler row.
        return type == 0;
    }

    /** The header a favourite or recent-job request is about. */
    public JobHeader getResourceId() {
        return this;
    }

    /** "latitude,longitude", the key of the job's map pin. */
    public String getCoordinates() {
        // The point 0,0 counts as no location and gives null. A pin at latitude 40.5 and longitude
        // -74.0 gives "40.5,-74.0", built with Java's default double text.
        return (latitude != 0 || longitude != 0) ? latitude + "," + longitude : null;
    }

    public String formatDate(int style) {
        try {
            // Parses a leading yyyy-MM-dd date and reformats it in the given DateFormat style,
            // with US conventions for both steps.
            return DateFormat.getDateInstance(style, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (Exception e) {
            // A null date or text that does not parse throws inside the try, and the raw date
            // value, possibly null, is returned unchanged.
            return date;
        }
    }

    public boolean isApplied() {
        // Compared ignoring case, so "Applied" and "APPLIED" also count; a null status gives
        // false.
        return "applied".equalsIgnoreCase(status);
    }

    public boolean isSwipedLeft() {
        // Any negative direction counts as left; the default 0 counts as not swiped.
        return swipeDirection < 0;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobSource() {
        return jobSource;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getTitle() {
        return title;
    }

    public String getEmployer() {
        return employer;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getDate() {
        return date;
    }

    public String getImportance() {
        return importance;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSocCode() {
        return socCode;
    }

    public String getFavoriteFlag() {
        return favoriteFlag;
    }

    public String getHoldStatus() {
        return holdStatus;
    }

    public Object getPayload() {
        return payload;
    }

    public int getResultCount() {
        return resultCount;
    }

    public int getDetectionState() {
        return detectionState;
    }

    public int getPositions() {
        return positions;
    }

    public float getScore() {
        return score;
    }

    public Double getSalary() {
        return salary;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public boolean isEligible() {
        return eligible;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean hasEmployerResearch() {
        return employerResearch;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /** Marks the job a favourite or not, and sets the flag the result row's dot reads. */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        // Keeps favoriteFlag in step with the boolean: "Y" when a favourite, an empty string
        // otherwise.
        favoriteFlag = favorite ? "Y" : "";
    }

    public boolean isSystemFavorite() {
        return systemFavorite;
    }

    public void setSystemFavorite(boolean systemFavorite) {
        this.systemFavorite = systemFavorite;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isAnnotated() {
        return annotated;
    }

    public void setAnnotated(boolean annotated) {
        this.annotated = annotated;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSwipeDirection(int swipeDirection) {
        this.swipeDirection = swipeDirection;
    }

    public void setPoMoDaValue(String poMoDaValue) {
        this.poMoDaValue = poMoDaValue;
    }

    @Override
    public String toString() {
        // Lists only the identity, title, location and the two favourite flags, not the texts.
        return getClass().getName() + "[type=" + type + ", id=" + id + ", jobId=" + jobId + ", jobSource=" + jobSource + ", title=" + title
                + ", lat=" + latitude + ", lng=" + longitude + ", favorite=" + favorite + ", systemFavorite=" + systemFavorite + "]";
    }
}
