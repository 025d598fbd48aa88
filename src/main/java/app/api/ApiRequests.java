/*
 * Builds request objects for the app's backend and does not send them; callers run the objects
 * that come back. Most public methods get a base URL from SsoManager.getBaseUrl, using the server
 * name from getServerName, add an endpoint path, and attach a RequestParams that holds the URL and
 * two timeout values. applyCommonHeaders adds the per-user fields: client id, user token, server
 * name and current location. Search requests also go through applySearchFields, which reads the
 * stored UserSession. The search builders read their filters from the global AppState search data
 * and session, so that state must be filled in before they are called.
 */
package app.api;

import app.certificates.SsoManager;

import app.res.ResourceIds2;

import app.network.BaseRequest;
import http.HttpRequest;
import app.network.LoginRequest;
import app.network.RequestParams;
import app.network.ScanRequest;

import util.NumberUtils;
import app.util.TextEscaper;

import app.dates.DateFormatter;

import core.AppConfig;
import core.AppState;
import R.BaseActivity;
import core.DeviceUtils;
import core.LanguageHelper;
import app.core.LocaleDetails;
import core.LocationHelper;
import core.Logger;
import core.StringResources;
import app.core.TrackingInfo;

import storage.ResultRepository;

import app.attachments.AttachmentStore;

import app.messages.MessageAttachment;

import app.feedback.FeedbackRequest;

import geo.Coordinates;

import app.requests.ApplicationPostRequest;
import app.requests.ApplicationRequest;
import app.requests.CoverLettersRequest;
import app.requests.ResumeByIdRequest;
import app.requests.ResumeRequest;
import app.requests.SaveCoverLetterRequest;
import app.requests.VosApplicationRequest;

import applyresponses.ApplyResponse;

import model.JsonModel;
import model.ListItem;

import app.model.ExpandableResearchItem;
import app.model.JobHeader;

import model.UserSession;

import search.DetailRequest;
import search.IconResource;
import app.search.SearchUpdateRequest;

import app.places.LocationEntry;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static factory helpers and keeps no state of its own; it is abstract, so it cannot be
 * instantiated directly.
 */
public abstract class ApiRequests {
    /**
     * Gives a request with the common headers and the 30000/25000 timeout pair that most endpoints
     * here use. It builds the same result as createTimedRequest.
     */
    private static HttpRequest createRequest(Context context, String url) {
        HttpRequest r = createBaseRequest(context);
        r.setParams(new RequestParams(url, 30000, 25000));
        return r;
    }

    /**
     * Sets only the common headers and no RequestParams, so a caller must set params before the
     * request has a URL.
     */
    private static HttpRequest createBaseRequest(Context context) {
        HttpRequest r = new HttpRequest();
        applyCommonHeaders(context, r);
        return r;
    }

    /**
     * Sets the flags that the search builders share. The authorization flag and the user-specific
     * flag are true only when a session exists and its account type is 2. A missing session or
     * token gives an empty token string, not null. The remote-only, show-similar, hide-applied and
     * veteran-only flags are forced to fixed values on every call, so any value set earlier on s
     * is overwritten.
     */
    private static void applySearchFields(Context context, IconResource s, boolean saveSearch) {
        UserSession user = StringResources.CenterSelectionStore.getUserSession(context);
        s.setClientId(StringResources.getString(context, ResourceIds2.client_id));
        s.setAuthRequired(user != null && user.getAccountType() == 2);
        s.setUserSpecific(user != null && user.getAccountType() == 2);
        s.setRemoteOnly(false);
        s.setShowSimilar(false);
        s.setSaveSearch(saveSearch);
        s.setLinkedUser(true);
        s.setHideApplied(false);
        s.setUserToken(user != null && user.getToken() != null ? user.getToken() : "");
        s.setServerName(getServerName(context));
        s.setVeteranOnly(false);
        s.setLocation(AppState.getInstance().getLocation());
    }

    /**
     * Public, so request types built elsewhere can get the same identity fields. Unlike
     * applySearchFields, the token is copied straight from the session: a session whose token is
     * null gives a null token here, and only a missing session gives an empty string.
     */
    public static void applyCommonHeaders(Context context, HttpRequest r) {
        UserSession user = StringResources.CenterSelectionStore.getUserSession(context);
        r.setClientId(StringResources.getString(context, ResourceIds2.client_id));
        r.setUserToken(user != null ? user.getToken() : "");
        r.setServerName(getServerName(context));
        r.setLocation(AppState.getInstance().getLocation());
    }

    /**
     * Turns the stored date-range choice into a datePosted label and a negative daysBack offset.
     * For example, 'MONTH' gives ('MONTH', -30), and the numeric string ' 14 ' gives ('14', -14).
     * A blank, missing or non-numeric value falls back to ('7', -7). The switch compares the
     * untrimmed value exactly and is case-sensitive, so ' DAY' lands in the default branch and,
     * being non-numeric, becomes the seven-day window.
     */
    private static void applySearchDateRange(IconResource s) {
        if (s == null) {
            return;
        }
        // The trim check makes a range that is only whitespace count the same as a missing one,
        // which takes the seven-day default.
        if (AppState.getInstance().getSearchData() != null && AppState.getInstance().getSearchData().getDateRange() != null && !"".equals(AppState.getInstance().getSearchData().getDateRange().trim())) {
            String val = AppState.getInstance().getSearchData().getDateRange();
            switch (val) {
                case "DAY":
                    s.setDatePosted("DAY");
                    s.setDaysBack(-1);
                    break;
                case "MONTH":
                    s.setDatePosted("MONTH");
                    s.setDaysBack(-30);
                    break;
                case "YEAR":
                    s.setDatePosted("YEAR");
                    s.setDaysBack(-365);
                    break;
                default:
                    // any other value is taken as a number of days
                    val = AppState.getInstance().getSearchData().getDateRange();
                    if (val != null && NumberUtils.isNumeric(val.trim())) {
                        s.setDatePosted(val.trim());
                        // The sign is flipped so that a positive day count becomes a backwards
                        // offset, which matches the named cases above.
                        s.setDaysBack(-Integer.parseInt(val.trim()));
                    } else {
                        s.setDatePosted(String.valueOf(7));
                        s.setDaysBack(-7);
                    }
                    break;
            }
        } else {
            s.setDatePosted(String.valueOf(7));
            s.setDaysBack(-7);
        }
    }

    /**
     * Picks at most one occupation filter, in priority order. First comes a selected SOC entry
     * with a numeric code, then a selected occupation entry with a non-blank code, then a selected
     * ONET entry with at least one code. Both code fields are cleared first, so values left from
     * earlier use of s do not carry into the request.
     */
    private static void applyOnetSocs(IconResource s) {
        if (s == null || AppState.getInstance().getSearchData() == null) {
            return;
        }
        s.setOnetCodes("");
        s.setSocCodes("");
        if (AppState.getInstance().getSearchData().getSocSelection() != null) {
            // The SOC code is trimmed with no null check, so a selected SOC entry is expected to
            // carry a code. A non-numeric code skips this branch and falls through to the
            // occupation check.
            if (AppState.getInstance().getSearchData().getSocSelection().isSelected() && NumberUtils.isNumeric(AppState.getInstance().getSearchData().getSocSelection().getCode().trim())) {
                s.setSocCodes(AppState.getInstance().getSearchData().getSocSelection().getCode().trim());
                return;
            }
        }
        // An occupation entry whose code is blank does not end the search; its blank value is
        // written and the ONET check still runs.
        if (AppState.getInstance().getSearchData().getOccupationSelection() != null &&
            AppState.getInstance().getSearchData().getOccupationSelection().isSelected()) {
            s.setSocCodes(AppState.getInstance().getSearchData().getOccupationSelection().getCode());
            if (s.getSocCodes() != null && !"".equals(s.getSocCodes().trim())) {
                return;
            }
        }
        if (AppState.getInstance().getSearchData().getOnetSelection() != null &&
            AppState.getInstance().getSearchData().getOnetSelection().isSelected() &&
            AppState.getInstance().getSearchData().getOnetSelection().getCount() > 0) {
            s.setOnetCodes(AppState.getInstance().getSearchData().getOnetSelection().getCodes());
            // SOC codes are cleared again here, so choosing ONET codes never leaves an occupation
            // code beside them.
            s.setSocCodes("");
        }
        Logger.getInstance().info("SA", "setOnetSocs --- final request:" + s);
    }

    /**
     * Base for the login-style requests. It adds the common headers and the locale headers, and
     * targets the authentication endpoint with 30000 for both timeout values instead of the
     * 30000/25000 default.
     */
    private static LoginRequest createAuthRequest(Context context) {
        LoginRequest loginRequest = new LoginRequest();
        String authServerName = SsoManager.getBaseUrl(context, getServerName(context));
        String url = authServerName + "/authentication";
        applyCommonHeaders(context, loginRequest);
        applyLocaleHeaders(context, loginRequest);
        loginRequest.setParams(new RequestParams(url, 30000, 30000));
        return loginRequest;
    }

    /**
     * Adds device and language details. The language is only ever 'es' or 'en', so every locale
     * that is not Spanish is reported as English.
     */
    private static void applyLocaleHeaders(Context context, BaseRequest r) {
        r.setDeviceId(LocaleDetails.getDeviceId(context));
        r.setDeviceModel(LocaleDetails.getDeviceModel().trim());
        r.setLanguage(LanguageHelper.isSpanish() ? "es" : "en");
        r.setAppVersion(LocaleDetails.getAppVersion(context));
    }

    /**
     * Builds the login request sent at launch. params is positional: [0] user name, [1] password,
     * [2] account id, [3] user token, and a missing or null entry becomes '' or stays unset.
     * fromLogin is true only when both name and password are non-empty. For example, ('user1',
     * 'pw') gives fromLogin true, while ('user1', null) keeps the name, sets the password to ''
     * and gives fromLogin false.
     */
    public static LoginRequest createLaunchRequest(Context context, String... params) {
        LoginRequest loginRequest = createAuthRequest(context);
        try {
            // When a registration id is stored, it goes into the description and the
            // registration-pending flag is cleared. Building this request therefore changes stored
            // state even if the request is never sent.
            String regDeviceId = StringResources.CenterSelectionStore.getRegistrationId(context);
            if (regDeviceId != null && !"".equals(regDeviceId.trim())) {
                loginRequest.setDescription("MobileRegistration " + regDeviceId);
                StringResources.CenterSelectionStore.setRegistrationPending(context, false);
            }

            Logger.getInstance().info("SAC", "GLR --- Build:" + Build.VERSION.SDK_INT);
            double androidVersion = BaseActivity.getAndroidVersion(context);
            // A version of 0 or below counts as unknown. Otherwise it is formatted with two
            // decimals in the US locale, so the separator is always a dot: 9.0 becomes '9.00'.
            if (androidVersion > 0) {
                loginRequest.setOsVersion(String.format(Locale.US, "%1$.2f", androidVersion));
            } else {
                loginRequest.setOsVersion("Not available");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        boolean fromLogin = (params != null && params.length >= 2 && params[0] != null && params[1] != null && !"".equals(params[0]) && !"".equals(params[1]));
        // Appends markers to the existing description: ' ACC' when accessibility is on, ' TID'
        // when a tracking id exists, then ' Splash screen'. With registration id R and both flags
        // set, the result is 'MobileRegistration R ACC TID Splash screen'. With nothing set, it is
        // ' Splash screen'.
        loginRequest.setDescription((loginRequest.getDescription() != null ? loginRequest.getDescription() : "") +(DeviceUtils.isAccessible(context) ? " ACC" : "") +(TrackingInfo.hasTrackingId(context) ? " TID" : "") + " Splash screen");
        loginRequest.setPassword((params != null && params.length >= 2 && params[1] != null ? params[1] : ""));
        loginRequest.setUserName((params != null && params.length >= 2 && params[0] != null ? params[0] : ""));
        loginRequest.setFromLogin(fromLogin);
        // The body is read from getData() only after the credential, description and flag setters
        // above have run.
        loginRequest.setBody(loginRequest.getData());
        loginRequest.setBody(loginRequest.getData());

        // The account id and token replace the session token set by applyCommonHeaders only when
        // at least four params are given and both values are non-null. With exactly three params,
        // the account id is ignored.
        if (params != null && params.length > 3 && params[3] != null && params[2] != null) {
            loginRequest.setUserToken(params[3]);
            loginRequest.setAccountId(params[2]);
        }
        return loginRequest;
    }

    /**
     * Builds the saved search run at launch: no keywords, radius 5, sort 'O' and a fixed one-week
     * window. When there is no valid last location, or the session's user location equals the
     * device's current coordinates, the search goes by coordinates (location type 3) with blank
     * address fields. Otherwise it uses the last location's city, county, state and zip.
     * Occupation filters come from the stored scancard codes; the default ONET codes are used only
     * when no scancard codes are stored.
     */
    public static IconResource buildLaunchSearch(Context context) {
        IconResource launchSearch = new IconResource();
        applySearchFields(context, launchSearch, true);
        String server = getServerName(context);
        String url = SsoManager.getBaseUrl(context, server) + "/jobs";
        launchSearch.setSourceId(AppConfig.getInstance().getSourceId());
        launchSearch.setSortOrder("O");
        RequestParams params = new RequestParams(url, 30000, 15000);
        launchSearch.setParams(params);
        launchSearch.setRequestName("LaunchSearch");

        launchSearch.setKeywords("");
        LocationEntry lastLocation = AppState.getSession().getLocation();
        Coordinates currentCoordinates = LocationHelper.getCurrentCoordinates(context);
        Coordinates geoCoordinates = AppState.getSession().getUserLocation();
        // Uses exact double comparison, so any difference in latitude or longitude counts as a
        // move. currentCoordinates is read with no null check, so LocationHelper must return a
        // value here.
        boolean sameCoor = (geoCoordinates != null && geoCoordinates.getLatitude() == currentCoordinates.getLatitude() && geoCoordinates.getLongitude() == currentCoordinates.getLongitude());

        if (lastLocation == null || !lastLocation.isValid() || sameCoor) {
            launchSearch.setCity("");
            launchSearch.setCounty("");
            geoCoordinates = AppState.getSession().getUserLocation();
            launchSearch.setStartCoordinates(geoCoordinates);
            launchSearch.setLocationType(3);
            launchSearch.setState("");
            launchSearch.setZipCode("");
            // The coordinate branch marks the body 'ignore_validation', while the address branch
            // calls useLocationFields instead.
            launchSearch.setBody("ignore_validation");
        } else {
            launchSearch.setCity((lastLocation != null && lastLocation.getCity() != null ? lastLocation.getCity() : ""));
            launchSearch.setCounty((lastLocation != null && lastLocation.getCounty() != null ? lastLocation.getCounty() : ""));
            geoCoordinates = AppState.getSession().getUserLocation();
            launchSearch.setStartCoordinates(geoCoordinates);
            // State is copied as it is, while city, county and zip fall back to '' when null.
            launchSearch.setState((lastLocation != null ? lastLocation.getState() : ""));
            launchSearch.setZipCode((lastLocation != null && lastLocation.getZipCode() != null ? lastLocation.getZipCode() : ""));

            launchSearch.useLocationFields();
        }
        String scancardRepoValue = ResultRepository.getScancardCodes(context);
        launchSearch.setSocCodes(scancardRepoValue == null ? "" : scancardRepoValue.trim());
        launchSearch.setRadius(5);
        // The window is fixed here and not read from AppState: 'WEEK' with a positive daysBack of
        // 7.
        launchSearch.setDatePosted("WEEK");
        launchSearch.setDaysBack(7);
        if (scancardRepoValue == null || "".equals(scancardRepoValue.trim())) {
            launchSearch.setOnetCodes(ResultRepository.getDefaultOnetCodes(context));
        } else {
            launchSearch.setOnetCodes("");
        }
        return launchSearch;
    }

    /**
     * Builds the user's search from AppState search data: city, state, zip and county from the
     * type 11, 10, 13 and 12 location slots, then location type, radius, sort order, occupation
     * codes, keywords, job filter and date range. getSearchData() is used with no null check
     * before the later null checks, so the search data must exist. When isForStartPosition is
     * true, the session's user location is also set as the start coordinates.
     */
    public static IconResource buildFilteredSearch(Context context, boolean isForStartPosition) {
        IconResource s = new IconResource();
        s.setCity(AppState.getInstance().getSearchData().getType11Location() != null ? AppState.getInstance().getSearchData().getType11Location() : "");
        // State falls back to the default_state resource when the stored value is null or blank. A
        // non-blank value is trimmed.
        s.setState((AppState.getInstance().getSearchData().getType10Location() != null) ?
                (!"".equals(AppState.getInstance().getSearchData().getType10Location().trim()) ? AppState.getInstance().getSearchData().getType10Location().trim() : StringResources.getString(context, ResourceIds2.default_state) ) :
                StringResources.getString(context, ResourceIds2.default_state));
        s.setZipCode(AppState.getInstance().getSearchData().getType13Location() != null ? AppState.getInstance().getSearchData().getType13Location() : "");
        s.setCounty(AppState.getInstance().getSearchData().getType12Location() != null ? AppState.getInstance().getSearchData().getType12Location() : "");
        if (isForStartPosition) {
            s.setStartCoordinates(AppState.getSession().getUserLocation());
        }
        s.setLocationType(AppState.getInstance().getSearchData().getLocationType());
        // A radius below 5, including 0 when unset, is raised to 5. For example, 3 becomes 5 and
        // 25 stays 25.
        if (AppState.getInstance().getSearchData() != null && AppState.getInstance().getSearchData().getRadius() >= 5) {
            s.setRadius(AppState.getInstance().getSearchData().getRadius());
        } else {
            s.setRadius(5);
        }
        s.setSortOrder(AppState.getInstance().getSearchData().getSortOrder() != null ? AppState.getInstance().getSearchData().getSortOrder() : "O");
        applyOnetSocs(s);
        if (AppState.getInstance().getSearchData() != null && AppState.getInstance().getSearchData().getKeywords() != null) {
            // The placeholders 'no_keyword' and 'no_keywords', in any case and with surrounding
            // spaces, are sent as an empty keyword. Null keywords leave the field untouched.
            if ("no_keyword".equals(AppState.getInstance().getSearchData().getKeywords().toLowerCase(Locale.US).trim()) || "no_keywords".equals(AppState.getInstance().getSearchData().getKeywords().toLowerCase(Locale.US).trim())) {
                s.setKeywords("");
            } else {
                s.setKeywords(AppState.getInstance().getSearchData().getKeywords().trim());
            }
        }

        if (AppState.getInstance().getSearchData() != null && AppState.getInstance().getSearchData().getJobFilter() != null && !"".equals(AppState.getInstance().getSearchData().getJobFilter().trim())) {
            s.setJobFilter(AppState.getInstance().getSearchData().getJobFilter());
        }
        // Covers a stored sort order that is non-null but blank, which the earlier null fallback
        // lets through.
        if (s.getSortOrder() == null || "".equals(s.getSortOrder().trim())) {
            s.setSortOrder("O");
        }

        // The date range is applied after the filters, and applySearchFields runs last, so its
        // fixed flags override anything set above.
        applySearchDateRange(s);
        applySearchFields(context, s, false);
        s.setRequestName("Filtered Search");
        return s;
    }

    /**
     * Turns each non-null saved search into a since-last-search update request, sharing one server
     * name and one location lookup across the batch. A null or empty list gives an empty array. A
     * list that holds only null entries gives null, so callers must handle both results.
     */
    public static SearchUpdateRequest[] buildSearchRequests(Context context, List savedSearches) {
        if (savedSearches == null || savedSearches.size() == 0) {
            return new SearchUpdateRequest[0];
        }
        ArrayList requests = new ArrayList();

        SearchUpdateRequest r = null;
        SearchUpdateRequest[] arr = null;
        String server = getServerName(context);
        Coordinates coordinates = AppState.getInstance().getLocation();

        // The raw list is cast to List<IconResource>, so an element of any other type throws
        // ClassCastException inside the loop.
        for (IconResource s : (List<IconResource>) savedSearches) {
            if (s == null) {
                continue;
            }
            r = buildSinceLastSearch(context, s, server, coordinates);
            requests.add(r);
        }

        if (requests.size() > 0) {
            arr = new SearchUpdateRequest[requests.size()];
            requests.toArray(arr);
        }
        return arr;
    }

    /**
     * Copies the address, radius, keywords, job filter and codes from the saved search and asks
     * for jobs since a date. With no stored since date, it uses yesterday, formatted by
     * DateFormatter.format(0, ...). The session is read with no null check, so a stored
     * UserSession is required.
     */
    private static SearchUpdateRequest buildSinceLastSearch(Context context, IconResource s, String server, Coordinates coordinates) {
        SearchUpdateRequest r = new SearchUpdateRequest();
        r.setLocationType(1);
        r.setSaveSearch(true);
        r.setRequestName("LaunchUpdateSearch");
        r.setSinceLastSearch(true);
        r.setCity(s.getCity() != null ? s.getCity() : "");
        r.setState(s.getState() != null ? s.getState() : "");
        r.setZipCode(s.getZipCode() != null ? s.getZipCode() : "");
        // useLocationFields is called after city, state and zip are set, and after location type
        // was set to 1.
        r.useLocationFields();
        r.setRadius(s.getRadius());
        r.setKeywords(s.getKeywords());
        r.setSortOrder("O");
        r.setJobFilter(s.getJobFilter());
        r.setOnetCodes((s.getOnetCodes() != null ? s.getOnetCodes() : ""));
        r.setSocCodes((s.getSocCodes() != null ? s.getSocCodes() : ""));
        r.setDatePosted("DAY");
        if (s.getSinceDate() == null || "".equals(s.getSinceDate().trim())) {
            DateFormatter df = new DateFormatter();
            Calendar c = DateFormatter.getCalendar();
            // Calendar.add rolls across year boundaries, so January 1 becomes December 31 of the
            // previous year.
            c.add(Calendar.DAY_OF_YEAR, -1);
            r.setSinceDate(df.format(0, c.getTime()));
        } else {
            r.setSinceDate(s.getSinceDate());
        }
        r.setLocation(coordinates);
        UserSession userSession = StringResources.CenterSelectionStore.getUserSession(context);
        r.setUserToken(userSession.getToken() != null ? userSession.getToken() : "");
        // Marks the user as linked only for account type 2, the same test applySearchFields uses.
        r.setLinkedUser(userSession.getAccountType() == 2 ? true : false);
        r.setServerName(server);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "//jobs/since-last-search";
        // This batch endpoint uses shorter timeouts, 10000/5000, than the single-request default.
        RequestParams params = new RequestParams(url, 10000, 5000);
        r.setParams(params);
        return r;
    }

    /**
     * Prepares a saved search before it is run again. The location type comes from the most
     * specific complete address: zip plus state gives 3, city plus state gives 2, county plus
     * state gives 4, and anything else gives -1. For example, zip '12345' with a blank state fails
     * every test and gives -1. A search with no since date gets the seven-day window ('7', -7),
     * and a blank sort order becomes 'O'.
     */
    public static void prepareSavedSearch(Context context, IconResource savedS) {
        if (savedS == null) {
            return;
        }
        // Each test negates an 'either field blank' check, so it passes only when both named
        // fields are non-blank.
        if (!(savedS.getZipCode() == null || "".equals(savedS.getZipCode().trim()) || savedS.getState() == null || "".equals(savedS.getState().trim()))) {
            savedS.setLocationType(3);
        } else if (!(savedS.getCity() == null || "".equals(savedS.getCity().trim()) || savedS.getState() == null || "".equals(savedS.getState().trim()))) {
            savedS.setLocationType(2);
        } else if (savedS.getCounty() == null || "".equals(savedS.getCounty().trim()) || savedS.getState() == null || "".equals(savedS.getState().trim())) {
            savedS.setLocationType(-1);
        } else {
            savedS.setLocationType(4);
        }
        savedS.setRequestName("Saved Search");
        if (savedS.getSinceDate() == null || "".equals(savedS.getSinceDate().trim())) {
            savedS.setDatePosted(String.valueOf(7));
            savedS.setDaysBack(7 * -1);
        }
        if (savedS.getSortOrder() == null || "".equals(savedS.getSortOrder().trim())) {
            savedS.setSortOrder("O");
        }
        // applySearchFields runs last, so it overwrites any shared flags the saved search already
        // held.
        applySearchFields(context, savedS, false);
    }

    /**
     * Shared base for the job requests: common headers, the job source (or ''), the header object,
     * and the trimmed job id as the request name. It sets no URL; each caller adds its own
     * RequestParams.
     */
    private static DetailRequest createJobRequest(Context context, JobHeader jobHeader) {
        DetailRequest test = new DetailRequest();
        applyCommonHeaders(context, test);
        test.setRequestName(jobHeader.getJobId() != null ? jobHeader.getJobId().trim() : "");
        test.setJobSource((jobHeader.getJobSource() != null ? jobHeader.getJobSource() : ""));
        test.setJobHeader(jobHeader);
        return test;
    }

    /**
     * Targets /jobs/{source}/{id}/application, where a null source or id becomes an empty path
     * segment. The integer job id is set only when the trimmed id is numeric; otherwise the
     * request keeps its default job id.
     */
    public static ApplicationRequest createApplicationRequest(Context context, ExpandableResearchItem jobHeader) {
        ApplicationRequest test = new ApplicationRequest();
        applyCommonHeaders(context, test);
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "/jobs/" + (jobHeader.getJobSource() != null ? jobHeader.getJobSource() : "") + "/" + (jobHeader.getJobId() != null ?jobHeader.getJobId() : "") + "/application";
        RequestParams params = new RequestParams(url, 30000, 25000);
        test.setParams(params);
        if (jobHeader.getJobId() != null && NumberUtils.isNumeric(jobHeader.getJobId().trim())) {
            test.setJobId(Integer.parseInt(jobHeader.getJobId().trim()));
        }
        test.setJobSource((jobHeader.getJobSource() != null ? jobHeader.getJobSource() : ""));
        return test;
    }

    /**
     * Builds /jobs/{source}/{id} from the values just copied onto the request. userSpecific
     * follows whether the job is saved.
     */
    public static DetailRequest createJobSubmitRequest(Context context, JobHeader jobHeader) {
        DetailRequest test = createJobRequest(context, jobHeader);
        test.setUserSpecific(jobHeader.isSaved());
        test.setJobId(jobHeader.getJobId());
        test.setEmployer(jobHeader.getEmployer());
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "/jobs/" + ((test.getJobSource() != null ? test.getJobSource(): "") + "/" + (test.getJobId() != null ? test.getJobId(): ""));
        RequestParams params = new RequestParams(url, 30000, 25000);
        test.setParams(params);
        return test;
    }

    /**
     * Builds /jobs/favorites/{source}/{id} from the request's values; createJobRequest has already
     * turned a null source into ''.
     */
    public static DetailRequest getFavoriteJob(Context context, JobHeader jobHeader) {
        DetailRequest test = createJobRequest(context, jobHeader);
        test.setJobId(jobHeader.getJobId());
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "/jobs/favorites/" + (test != null ? test.getJobSource(): "") + "/" + (test != null ? test.getJobId(): "");
        RequestParams params = new RequestParams(url, 30000, 25000);
        test.setParams(params);
        Logger.getInstance().info("SAC", "GFR --- req:" + test);
        return test;
    }

    /**
     * activityTypeId 41 selects the favorites path and any other value selects the recent-jobs
     * path. The job's detail is sent as the body.
     */
    public static DetailRequest buildJobActivityRequest(Context context, int activityTypeId, JobHeader jobHeader) {
        DetailRequest test = createJobRequest(context, jobHeader);
        test.setJobId(jobHeader.getJobId());
        test.setBody(jobHeader.getDetail());
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "/" + ((activityTypeId == 41) ? "/jobs/favorites/" : "/jobs/recent-jobs/") + (jobHeader.getJobSource() != null ? jobHeader.getJobSource() : "") + "/" + (jobHeader.getJobId() != null ? jobHeader.getJobId() : "");
        RequestParams params = new RequestParams(url, 30000, 25000);
        test.setParams(params);
        Logger.getInstance().info("SACT", "CSJH --- connectionRequest" + test);
        return test;
    }

    /**
     * requestType 1, 2 and 3 map to the match, crowd and ladder search endpoints. Any other value,
     * including 0, goes to verify-ind.
     */
    public static HttpRequest getStartPositionByType(Context context, int requestType) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/";
        switch(requestType) {
            case 1:
                url += "jobs/match-search";
                break;
            case 2:
                url += "jobs/crowd-search";
                break;
            case 3:
                url += "jobs/ladder-search";
                break;
            default:
                url += "jobs/verify-ind";
                break;
        }
        return createRequest(context, url);
    }

    /**
     * source 7 selects recent jobs and any other value selects favorites; the same number is
     * stored as the request type. userSpecific is forced to true after applySearchFields, which
     * would otherwise set it only for account type 2. Stored scancard codes are attached trimmed,
     * or '' when none are stored.
     */
    public static IconResource getRecentOrFavoriteJobs(Context context, int source) {
        String serverName = SsoManager.getBaseUrl(context, getServerName(context));
        String url = serverName + "/jobs/" +
                ((source == 7) ? "recent-jobs" :  "favorites");
        IconResource jsr = new IconResource();
        applySearchFields(context, jsr, false);
        jsr.setUserSpecific(true);
        RequestParams p = new RequestParams(url, 30000, 25000);
        jsr.setParams(p);
        jsr.setRequestType(source);
        String scancardRepoValue = ResultRepository.getScancardCodes(context);
        jsr.setSocCodes(scancardRepoValue == null ? "" : scancardRepoValue.trim());
        Logger.getInstance().info("SAct", "GCDR --- VosJobSearchRequest request:" + jsr);
        return jsr;
    }

    /**
     * Marked user-specific, and it keeps the caller's requestType so the same builder can serve
     * several callers.
     */
    public static HttpRequest getPreviousSearches(Context context, int requestType) {
        HttpRequest ehr = createRequest(context, SsoManager.getBaseUrl(context, getServerName(context)) + "/jobs/previous-searches");
        ehr.setUserSpecific(true);
        ehr.setRequestType(requestType);
        return ehr;
    }

    /**
     * Maps box numbers to folders: 0 inbox, 1 deleted, 2 draft, 3 sent, 4 junk, 5 a single message
     * by id, and any other value 'new'. For box 5, a messageID of 0 or below leaves the path
     * ending in 'messages/'. The box number is stored as both the request name and the request
     * type, and the body is a fixed JSON placeholder.
     */
    public static HttpRequest getMessages(Context context, int box, int messageID) {
        StringBuilder url = new StringBuilder();
        url.append(SsoManager.getBaseUrl(context, getServerName(context)) + "/");

        switch (box) {
            case 0:
                url.append("communications/messages/inbox");
                break;
            case 1:
                url.append("communications/messages/deleted");
                break;
            case 2:
                url.append("communications/messages/draft");
                break;
            case 5:
                url.append("communications/messages/" + (messageID > 0? String.valueOf(messageID) : ""));
                break;
            case 3:
                url.append("communications/messages/sent");
                break;
            case 4:
                url.append("communications/messages/junk");
                break;
            default:
                url.append("communications/messages/new");
                break;
        }

        HttpRequest request = createBaseRequest(context);
        request.setAuthRequired(true);
        request.setParams(new RequestParams(url.toString(), 30000, 25000));
        request.setRequestName(String.valueOf(box));
        request.setRequestType(box);
        request.setBody("{\"Body\":\"Body of message\"}");
        return request;
    }

    /**
     * Plain endpoint request with the default headers and timeouts; no body.
     */
    public static HttpRequest getWeeklyCert(Context context) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/individual/weekly-cert";
        return createRequest(context, url);
    }

    /**
     * The resume id is placed into the path as a decimal integer.
     */
    public static HttpRequest getResumeDetails(Context context, int resumeID) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/individual/resume-details/" + resumeID;
        return createRequest(context, url);
    }

    public static HttpRequest getIndividualResume(Context context, int resumeID) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/individual/indresume/" + resumeID;
        return createRequest(context, url);
    }

    /**
     * A null employer id gives an empty path segment, '/jobs/vos//employer'.
     */
    public static HttpRequest getEmployer(Context context, String employerID) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/jobs/vos/" + (employerID == null ? "":  employerID) + "/employer";
        return createRequest(context, url);
    }

    /**
     * The body object is attached as passed, with the default timeout pair.
     */
    public static HttpRequest getOffices(Context context, Object requestBody) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/offices";
        HttpRequest r1 = createBaseRequest(context);
        RequestParams params = new RequestParams(url, 30000, 25000);
        r1.setParams(params);
        r1.setBody(requestBody);
        return r1;
    }

    /**
     * Uses createTimedRequest, which gives the same headers and timeouts as createRequest; the
     * path keeps its trailing slash.
     */
    public static HttpRequest getSosaHeader(Context context) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/application/SOSA-Header/";
        return createTimedRequest(context, url);
    }

    public static HttpRequest getSosaDetails(Context context, String requestBody) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/application/SOSA-Details";
        HttpRequest r1 = createTimedRequest(context, url);
        r1.setBody(requestBody);
        return r1;
    }

    /**
     * Both ids go into the path, /job/{jobID}/application/SOSA-Details/{applicationID}.
     */
    public static HttpRequest getSosaApplicationDetails(Context context, int jobID, int applicationID) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/job/" + jobID + "/application/SOSA-Details/" + applicationID;
        return createTimedRequest(context, url);
    }

    /**
     * Same steps and timeout pair as createRequest, but it builds the HttpRequest directly instead
     * of through createBaseRequest.
     */
    private static HttpRequest createTimedRequest(Context context, String url) {
        HttpRequest r = new HttpRequest();
        applyCommonHeaders(context, r);
        r.setParams(new RequestParams(url, 30000, 25000));
        return r;
    }

    /**
     * The id, name and content are set as fields on the request; the URL is the same for every
     * cover letter id.
     */
    public static SaveCoverLetterRequest saveCoverLetter(Context context, String coverLetterName, String coverLetterContent, int coverLetterID) {
        SaveCoverLetterRequest saveCoverLetterRequest = new SaveCoverLetterRequest();
        applyCommonHeaders(context, saveCoverLetterRequest);
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "/communications/cover-letters";
        saveCoverLetterRequest.setParams(new RequestParams(url, 30000, 25000));
        saveCoverLetterRequest.setContent(coverLetterContent);
        saveCoverLetterRequest.setName(coverLetterName);
        saveCoverLetterRequest.setCoverLetterId(coverLetterID);
        return saveCoverLetterRequest;
    }

    /**
     * The enabledOnly filter appears both as a query parameter in the URL and as a field on the
     * request.
     */
    public static CoverLettersRequest getCoverLetters(Context context) {
        CoverLettersRequest clRequest = new CoverLettersRequest();
        applyCommonHeaders(context, clRequest);
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "/communications/cover-letters?enabledOnly=true";
        clRequest.setParams(new RequestParams(url, 30000, 25000));
        clRequest.setEnabledOnly(true);
        return clRequest;
    }

    /**
     * Appends cipCode to the query as given. getCipCodeListFor instead leaves the parameter out
     * for blank or '0' values.
     */
    public static HttpRequest getCipCodeList(Context context, String cipCode) {
        return createRequest(context, SsoManager.getBaseUrl(context, getServerName(context)) + "/data/cipcode-list?CipCode=" + cipCode);
    }

    /**
     * Adds the CipCode query only for a code that is non-blank and not '0'. For example, '0' or '
     * ' gives the bare path, while '11.0101' adds '?CipCode=11.0101'.
     */
    public static HttpRequest getCipCodeListFor(Context context, String cipCode) {
        String suffix = "/data/cipcode-list";
        boolean hasCode = (cipCode != null && !"".equals(cipCode.trim()) && !"0".equals(cipCode.trim()));
        if (hasCode) {
            suffix += "?CipCode=" + cipCode;
        }
        return createRequest(context, SsoManager.getBaseUrl(context, getServerName(context)) + "/" + suffix);
    }

    /**
     * Fixed lookup endpoint with the default headers and timeouts.
     */
    public static HttpRequest getLeaveReasons(Context context) {
        return createRequest(context, SsoManager.getBaseUrl(context, getServerName(context)) + "/data/leavereasons");
    }

    /**
     * Uses 15000 for both timeouts and stores the locale as the request name, '' when null. It
     * sets the device model and app version, but not the device id or language that
     * applyLocaleHeaders would add.
     */
    public static ScanRequest getConfiguration(Context context, String locale) {
        ScanRequest sr = new ScanRequest();
        applyCommonHeaders(context, sr);
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "/configuration";
        sr.setParams(new RequestParams(url, 15000, 15000));
        sr.setRequestName(locale == null ? "" : locale);
        sr.setDeviceModel(LocaleDetails.getDeviceModel().trim());
        sr.setAppVersion(LocaleDetails.getAppVersion(context));
        Logger.getInstance().info("SACT", "GRACR --- request:" + sr);
        return sr;
    }

    /**
     * The job id goes both into the jobOrderID query and into the request's jobOrderId field.
     */
    public static ResumeRequest getResumesForJob(Context context, int jobID) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/individual/resumes?jobOrderID=" + jobID;
        ResumeRequest request = new ResumeRequest();
        applyCommonHeaders(context, request);
        request.setParams(new RequestParams(url, 30000, 25000));
        request.setJobOrderId(jobID);
        return request;
    }

    /**
     * The resume id goes both into the path and into the request's resumeId field.
     */
    public static ResumeByIdRequest getResumeById(Context context, int resumeId) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/individual/resumes/" + resumeId;
        ResumeByIdRequest request = new ResumeByIdRequest();
        applyCommonHeaders(context, request);
        request.setParams(new RequestParams(url, 30000, 25000));
        request.setResumeId(resumeId);
        return request;
    }

    /**
     * The resume id appears in three places: the resId query, the request name as text, and the
     * body as an Integer.
     */
    public static HttpRequest getResumeTemplate(Context context, int resumeID) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/individual/resume-template?resId=" + resumeID;
        HttpRequest request = createRequest(context, url);
        request.setRequestName(String.valueOf(resumeID));
        request.setBody(resumeID);
        return request;
    }

    /**
     * Passes a null timeout choice to createPostRequest, so it gets the longest pair, 60000/30000.
     * A null body becomes ''.
     */
    public static HttpRequest submitQuickRegistration(Context context, String requestBody) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/Registration/Quick";
        return createPostRequest(context, url, requestBody == null ? "" : requestBody, "SUBMIT QUICK REGISTRATION", null);
    }

    /**
     * The request name is fixed at '6', and the individual id is carried as the request type
     * rather than in the path.
     */
    public static HttpRequest updateContact(Context context, int indiID, String payload) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "//individual/resume-update/contact";
        HttpRequest request = createRequest(context, url);
        request.setRequestName(String.valueOf(6));
        request.setRequestType(indiID);
        request.setBody(payload);
        return request;
    }

    /**
     * A resume id above 0 selects the update endpoint; 0 or below selects insert. The body is the
     * JSON from JsonModel.toJson, and the request type is 12.
     */
    public static HttpRequest saveResume(Context context, JsonModel resume) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/" + (resume.getResumeId()>0 ? "/individual/resume-update" : "/individual/resume-insert");
        HttpRequest request = createRequest(context, url);
        request.setRequestType(12);
        request.setBody(JsonModel.toJson(resume));
        return request;
    }

    public static HttpRequest deleteResume(Context context, int resumeID) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/individual/resume-delete/" + resumeID;
        return createRequest(context, url);
    }

    /**
     * isUpdate chooses the update or insert path and the request name '9' or '2'; the education id
     * is carried as the request type. For example, isUpdate false with indiID 42 targets
     * .../individual/resume-insert/42/education with name '2'.
     */
    public static HttpRequest saveEducation(Context context, int indiID, boolean isUpdate, int educId, String payload) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/" + (isUpdate ? "/individual/resume-update/" : "/individual/resume-insert/") + indiID + "/education";
        HttpRequest r = createRequest(context, url);
        r.setRequestName(String.valueOf(isUpdate ? 9 : 2));
        r.setRequestType(educId);
        r.setBody(payload);
        return r;
    }

    /**
     * isUpdate chooses the update or insert path and the request name '8' or '4'; the reference id
     * is carried as the request type.
     */
    public static HttpRequest saveReference(Context context, int indiID, boolean isUpdate, int refId, String payload) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + (isUpdate ? "/individual/resume-update/" : "/individual/resume-insert/") + indiID + "/reference";
        HttpRequest r = createRequest(context, url);
        r.setRequestName(String.valueOf(isUpdate ? 8 : 4));
        r.setRequestType(refId);
        r.setBody(payload);
        return r;
    }

    /**
     * isUpdate chooses the update or insert path and the request name '7' or '3'; the
     * employer-history id is carried as the request type.
     */
    public static HttpRequest saveEmployerHistory(Context context, int indiID, boolean isUpdate, int emplId, String payload) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/" + (isUpdate ? "/individual/resume-update/" : "/individual/resume-insert/") + indiID + "/employer-history";
        HttpRequest r = createRequest(context, url);
        r.setRequestName(String.valueOf(isUpdate ? 7 : 3));
        r.setRequestType(emplId);
        r.setBody(payload);
        return r;
    }

    /**
     * The request name depends on whether the item's template id is above 0. The request type is
     * always 11, and the body is ListItem.toJson(item).
     */
    public static HttpRequest saveResumeTemplate(Context context, ListItem item, int id) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/individual/resume-update/" + id + "/restemplate";
        HttpRequest r = createRequest(context, url);
        r.setRequestName((item.getTemplateId() > 0 ? "Update Resume Template" : "Create Resume Template"));
        r.setRequestType(11);
        r.setBody(ListItem.toJson(item));
        return r;
    }

    /**
     * isUpdate chooses the update or insert path and the request name '10' or '11'; the
     * certificate id is carried as the request type.
     */
    public static HttpRequest saveCertificate(Context context, int indiID, boolean isUpdate, int id, String payload) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/" + (isUpdate ? "/individual/resume-update/" : "/individual/resume-insert/") + indiID + "/certificate";
        HttpRequest r = createRequest(context, url);
        r.setRequestName(String.valueOf(isUpdate ? 10 : 11));
        r.setRequestType(id);
        r.setBody(payload);
        return r;
    }

    /**
     * Targets /jobs/vos/{id}/application. As in createApplicationRequest, the integer job id is
     * set only when the trimmed id is numeric.
     */
    public static ApplicationPostRequest getApplicationRequest(Context context, ExpandableResearchItem sselectedJob) {
        ApplicationPostRequest applicationRequest = new ApplicationPostRequest();
        applyCommonHeaders(context, applicationRequest);
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "/jobs/vos/" + (sselectedJob.getJobId() != null ? sselectedJob.getJobId() : "") + "/application";
        applicationRequest.setParams(new RequestParams(url, 30000, 25000));
        if (sselectedJob.getJobId() != null && NumberUtils.isNumeric(sselectedJob.getJobId().trim())) {
            applicationRequest.setJobId(Integer.parseInt(sselectedJob.getJobId().trim()));
        }
        return applicationRequest;
    }

    /**
     * Marked auth-required and uses a shorter second timeout, 15000, than the default 25000.
     */
    public static HttpRequest getPostMonitoring(Context context) {
        String urlPart = SsoManager.getBaseUrl(context, getServerName(context)) + "/";
        urlPart += "jobs/post-monitoring";
        HttpRequest r = createBaseRequest(context);
        r.setAuthRequired(true);
        RequestParams p = new RequestParams(urlPart, 30000, 15000);
        r.setParams(p);
        return r;
    }

    /**
     * requestType 1 selects the geo-input endpoint and any other value the salary-input endpoint;
     * the payload is sent as given.
     */
    public static HttpRequest getGeoOrSalaryInput(Context context, String payload, int requestType) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/" + (requestType == 1 ?  "/jobs/geo-input" : "/jobs/salary-input");
        HttpRequest request = createRequest(context, url);
        request.setBody(payload);
        return request;
    }

    /**
     * Default headers and timeouts with no body.
     */
    public static HttpRequest addScancard(Context context) {
        return createRequest(context, SsoManager.getBaseUrl(context, getServerName(context)) + "/scancard/add");
    }

    /**
     * Same URL as createJobSubmitRequest, and it also copies the job title and employer onto the
     * request.
     */
    public static DetailRequest createJobApplicationRequest(Context context, JobHeader jobHeader) {
        DetailRequest test = createJobRequest(context, jobHeader);
        test.setUserSpecific(jobHeader.isSaved());
        test.setJobId(jobHeader.getJobId());
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "/jobs/" + (test.getJobSource() != null ? test.getJobSource() : "") + "/" + (test.getJobId() != null ? test.getJobId() : "");
        RequestParams params = new RequestParams(url, 30000, 25000);
        test.setParams(params);
        test.setJobTitle(jobHeader.getTitle());
        test.setEmployer(jobHeader.getEmployer());
        return test;
    }

    /**
     * A null or blank zip is sent as -1 in the path; any other zip is used untrimmed.
     */
    public static HttpRequest getNearestOffices(Context context, String zip) {
        HttpRequest r = createBaseRequest(context);
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/offices/nearest/" + (zip == null || "".equals(zip.trim()) ? "-1" : zip);
        RequestParams params = new RequestParams(url, 30000, 25000);
        r.setParams(params);
        return r;
    }

    /**
     * A null applyResponse gives job id -1 both in the URL and in the vosJobId field; the
     * interface id is passed through.
     */
    public static VosApplicationRequest getVosApplication(Context context, ApplyResponse applyResponse, int vosInterfaceID) {
        VosApplicationRequest vosApplication = new VosApplicationRequest();
        applyCommonHeaders(context, vosApplication);
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String url = uniquePart + "/jobs/vos/" + (applyResponse != null ? applyResponse.getJobId() : -1) + "/application";
        vosApplication.setParams(new RequestParams(url, 30000, 25000));
        vosApplication.setVosJobId(applyResponse != null ? applyResponse.getJobId() : -1);
        vosApplication.setVosInterfaceId(vosInterfaceID);
        return vosApplication;
    }

    /**
     * requestType 2 targets post-list, 1 targets quick registration, and any other value uses the
     * bare base URL. All go through createPostRequest with a null body, an empty name and the
     * longest timeouts.
     */
    public static HttpRequest getPostListRequest(Context context, int requestType) {
        String url = SsoManager.getBaseUrl(context, getServerName(context));
        switch(requestType) {
            case 2:
                url += "/employer/post-list";
                break;
            case 1:
                url += "/Registration/Quick";
                break;
            default:
                url += "";
                break;
        }
        return createPostRequest(context, url, null, "", null);
    }

    /**
     * The feedback fields are set first, then the common and locale headers, then the /feedback
     * endpoint. The url argument is stored as data on the request and is separate from the
     * endpoint URL in RequestParams.
     */
    public static FeedbackRequest createFeedbackRequest(Context context, String assistDexxID, String url, String contact, boolean includeAccountingKeys) {
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.setUrl(url);
        feedbackRequest.setContact(contact);
        feedbackRequest.setIncludeAccountingKeys(includeAccountingKeys);
        feedbackRequest.setAssistDexxId(assistDexxID);
        applyCommonHeaders(context, feedbackRequest);
        applyLocaleHeaders(context, feedbackRequest);
        String server = getServerName(context);
        String uniquePart = SsoManager.getBaseUrl(context, server);
        String newUrl = uniquePart + "/feedback";
        feedbackRequest.setParams(new RequestParams(newUrl, 30000, 25000));
        return feedbackRequest;
    }

    /**
     * params is positional: [0] recipient id, [1] recipient name, [2] subject, [3] message body,
     * [4] sender address; a missing or null entry becomes ''. The name, subject and body pass
     * through TextEscaper.escapeJson, while the recipient id and sender address are inserted as
     * given. Attachments come from the shared AttachmentStore, so whatever it holds at call time
     * is sent. The request type is 2 for a draft and 0 otherwise.
     */
    public static HttpRequest sendNewMessage(Context context, boolean highPriority, boolean isDraft, String... params) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/communications/messages";
        HttpRequest r = createBaseRequest(context);
        r.setParams(new RequestParams(url, 30000, 25000));
        String toAddress = params != null && params.length > 0 && params[0] != null ? params[0] : "";
        String toName = params != null && params.length > 1 && params[1] != null ? params[1] : "";
        String subject = params != null && params.length > 2 && params[2] != null ? params[2] : "";
        String contentText = params != null && params.length > 3 && params[3] != null ? params[3] : "";
        String fromAddress = params != null && params.length > 4 && params[4] != null ? params[4] : "";
        ArrayList attachments = AttachmentStore.getInstance().getAttachments();
        // Booleans are joined into the string as the JSON literals true or false. HasAttachment is
        // false for a null or empty list.
        String payload = "{\"RecipientID\":\"" + toAddress +
                "\",\"RecipientName\":\"" + TextEscaper.escapeJson(toName, true) +
                "\",\"Subject\":\"" + TextEscaper.escapeJson(subject, true) +
                "\",\"FromEmailAddress\":\"" + fromAddress +
                "\",\"MessageBody\":\"" + TextEscaper.escapeJson(contentText, true) +
                "\",\"IsDraft\":" + isDraft +
                ",\"ReadReceiptRequested\":" + highPriority +
                ",\"HasAttachment\":" + (attachments != null && attachments.size() > 0) +
                ",\"Attachment\":" + MessageAttachment.toJson(attachments) +
                "}";
        r.setBody(payload);
        r.setRequestType(isDraft ? 2 : 0);
        return r;
    }

    /**
     * Same payload pattern as sendNewMessage but with only the body and flags, since the message
     * id in the path names the thread. Attachments are again read from the shared store.
     */
    public static HttpRequest sendMessageReply(Context context, int messageId, String emailText, boolean highPriority, boolean isDraft) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "//communications/messages/" + messageId + "/reply";
        HttpRequest r = createBaseRequest(context);
        r.setParams(new RequestParams(url, 30000, 25000));
        ArrayList attachments = AttachmentStore.getInstance().getAttachments();
        String payload = "{\"MessageBody\":\"" + TextEscaper.escapeJson(emailText, true) +
                "\",\"IsDraft\":" + isDraft +
                ",\"ReadReceiptRequested\":" + highPriority +
                ",\"HasAttachment\":" + (attachments != null && attachments.size() > 0) +
                ",\"Attachment\":" + MessageAttachment.toJson(attachments) +
                "}";
        r.setBody(payload);
        r.setRequestType(isDraft ? 2 : 0);
        return r;
    }

    /**
     * The folder is lowercased in the US locale, so 'Inbox' becomes 'inbox' whatever the device
     * locale is. A null folder leaves the path ending in a slash.
     */
    public static HttpRequest getMessageDetail(Context context, int messageID, String folder) {
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "//communications/messages/" + messageID + "/" + ((folder != null)? folder.toLowerCase(Locale.US) : "");
        HttpRequest r = createBaseRequest(context);
        RequestParams params = new RequestParams(url, 30000, 25000);
        r.setParams(params);
        return r;
    }

    /**
     * The title is escaped with escapeText, and Access is 1 for a public attachment and 0
     * otherwise. getFileData() is inserted unquoted, so it must already be valid JSON.
     */
    public static HttpRequest uploadResume(Context context, MessageAttachment attachment) {
        HttpRequest request = new HttpRequest();
        applyCommonHeaders(context, request);
        String url = SsoManager.getBaseUrl(context, getServerName(context)) + "/individual/resume-insert-uploaded";
        request.setParams(new RequestParams(url, 30000, 25000));
        String payload = "{\"ResumeTitle\":\"" + TextEscaper.escapeText((attachment.getTitle() != null ? attachment.getTitle() : "")) +
                "\",\"Access\":" + (attachment.isPublic() ? "1" : "0") + "," +
                "\"UploadedResumeFile\":" + attachment.getFileData() + "}";
        request.setBody(payload);
        return request;
    }

    /**
     * Timeout pairs depend on shortRequestTimeout: null gives 60000/30000, true gives 20000/10000,
     * and false gives 40000/20000. The null test comes first, so the Boolean is never unboxed
     * while null. The body object is passed through as it is.
     */
    public static HttpRequest createPostRequest(Context context, String url, Object requestBody, String apiEndpoint, Boolean shortRequestTimeout) {
        HttpRequest postRequest = new HttpRequest();
        applyCommonHeaders(context, postRequest);
        postRequest.setRequestName(apiEndpoint == null ? "" : apiEndpoint);
        // no preference gives the longest timeouts, a short request the shortest
        int cpTimeout = shortRequestTimeout == null ? 60000 : shortRequestTimeout ? 20000 : 40000;
        int cTimeout = shortRequestTimeout == null ? 30000 : shortRequestTimeout ? 10000 : 20000;

        postRequest.setParams(new RequestParams(url, cpTimeout, cTimeout));
        postRequest.setBody(requestBody);
        return postRequest;
    }

    /**
     * Appends '_UCON' when the store's isUcon flag is set. Each builder calls this separately, and
     * the result feeds both SsoManager.getBaseUrl and the serverName header.
     */
    public static String getServerName(Context context) {
        return StringResources.CenterSelectionStore.isUcon(context) ? StringResources.getString(context, ResourceIds2.server_name) + "_UCON" : StringResources.getString(context, ResourceIds2.server_name);
    }

}
