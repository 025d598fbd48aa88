/*
 * Drives the job search screens of a signed-in StartActivity against the stub server and checks
 * what the user would see. Each test signs in through App.signIn, finds views by their shown text
 * with Screen.find, taps them, and calls Screen.settle so the requests and fragment changes
 * finish. Results are read back from the result list adapter, the map's markers list and the
 * bodies the stub recorded. The sort, picked locations and device location live in the AppState
 * singleton and session, so the @After method clears them between tests. Most helpers need the
 * search options fragment to be open, which openOptions does before options() is used.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranetro.common.ui.activities.StartActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.model.JobHeader;
import app.res.ResourceIds;
import core.AppState;
import search.IconResource;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/** Startup search, search from the app, results map, sort dialog, pick lists, smart-search validation. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The sort, the picked locations and the smart-search location are kept for the session: start each test without them. */
    @After
    public void forgetSearchChoices() {
        // Puts the sort back to 0 so a sort picked in one test does not reorder the next test's
        // results; the sort tests then find the options showing "Sorted by Date posted".
        AppState.getInstance().setSortType(0);
        AppState.getInstance().setSearchData(null);
        // Both the picked location data and the device fix are cleared. Otherwise a Houston fix
        // set by moveDevice would still centre the next test's keyword-only searches.
        AppState.getSession().setLocationData(null);
        AppState.getSession().setUserLocation(null);
    }

    @Test
    public void startupSearchMarksFavouritesAndShowsListAndPins() throws Exception {
        // A request to the stub's favourites path for job 1003, carrying the user's token, has the
        // stub record 1003 as a favourite before sign-in, so the startup search returns it
        // flagged. getResponseCode is what sends the request, so the 200 check has to come before
        // App.signIn.
        HttpsURLConnection conn = (HttpsURLConnection) new URL(StubServer.start(RuntimeEnvironment.getApplication()).getBaseUrl()
                + "/jobs/favorites/VOS/1003").openConnection();
        conn.setRequestProperty("Authorization", "tok-jdoe-0001");
        assertEquals(200, conn.getResponseCode());
        StartActivity activity = App.signIn("jdoe", "Secret#1");

        assertTrue(Screen.shown(activity).contains("10 jobs with 10 openings are waiting for you."));
        // a favourite's row shows the active dot
        List<String> favourites = new ArrayList<>();
        // getView is called with a null convertView, so every row is built fresh from the adapter.
        // All ten rows are checked, including rows scrolled off screen that the ListView never
        // laid out.
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            View dot = list(activity).getAdapter().getView(i, null, list(activity)).findViewById(ResourceIds.favoriteIndicator);
            // Only a dot whose content description is exactly "Favorite" counts. A missing dot, or
            // one with any other description, leaves the job out of the list.
            if (dot != null && "Favorite".equals(dot.getContentDescription())) favourites.add(((JobHeader) list(activity).getAdapter().getItem(i)).getJobId());
        }
        assertEquals(10, jobs(activity).size());
        // Also checking that 1001 is absent makes the test fail if every row showed the active
        // dot.
        assertTrue(favourites.contains("1003") && !favourites.contains("1001"));
        // two Dallas jobs share a location: nine pins, one of them for several jobs
        List<Marker> markers = markers(activity);
        // Ten jobs with the two Dallas jobs merged into one pin gives nine markers. The merged pin
        // is the last entry, index 8, in the map's markers list.
        assertEquals(9, markers.size());
        assertEquals("Several jobs at this location", markers.get(8).getTitle());
    }

    @Test
    public void resultRowsShowTheirTitleAndEmployer() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        ListView list = list(activity);
        int shown = 0;
        // Unlike the first test, this walks only the rows the ListView actually laid out. Child i
        // maps to adapter position getFirstVisiblePosition() + i, so the heights checked come from
        // real layout.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object job = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            // Uses the same type-2 filter as jobs(), so rows of any other type in the adapter are
            // skipped.
            if (!(job instanceof JobHeader) || ((JobHeader) job).getType() != 2) continue;
            View row = list.getChildAt(i);
            TextView title = Screen.find(row, ((JobHeader) job).getTitle());
            // Non-zero heights show that the row and its title were measured and laid out, not
            // only bound to data.
            assertTrue(row.getHeight() > 0 && title != null && title.getHeight() > 0);
            assertNotNull(Screen.find(row, ((JobHeader) job).getEmployer()));
            shown++;
        }
        // Without this check the test would pass if no job row were laid out at all.
        assertTrue(shown > 0);
    }

    @Test
    public void searchFromTheOptionsScreenListsMatchingJobs() throws Exception {
        // The permission is granted before sign-in so that the fix moveDevice gives next (Houston)
        // reaches the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        moveDevice(activity, 29.7604, -95.3698);
        openOptions(activity);
        // the options screen without criteria asks for them
        tap(options(activity), "Search");
        // Search with empty Keywords and an empty place field does not search; it shows this
        // prompt instead.
        assertTrue(Screen.shown(activity).contains("Please enter keywords or a location to search."));

        // keywords alone search around the device (Houston)
        Screen.find(options(activity), "Keywords").setText("nurse");
        tap(options(activity), "Search");
        // Searches get a longer settle than plain taps so the request and the rebuilt result list
        // can finish.
        Screen.settle(40);
        assertEquals(List.of("Registered Nurse - Night Shift"), titles(activity));
        // a typed place with a radius wins over the device's place
        openOptions(activity);
        // Austin with a 15-mile radius replaces the Houston fix as the centre, so the Houston
        // night-shift nurse drops out and the Austin nurse is found.
        Screen.find(options(activity), "City, state or ZIP code").setText("Austin, TX");
        Screen.find(options(activity), "Radius (miles)").setText("15");
        Screen.find(options(activity), "Posted within (days)").setText("14");
        tap(options(activity), "Search");
        Screen.settle(40);

        assertEquals(List.of("Registered Nurse"), titles(activity));
        // the days picked are the search's posting range
        JSONObject sent = new JSONObject(StubServer.start(activity).getInput("jobs"));
        assertEquals("14", sent.getString("DatePosted"));
        assertEquals(14, sent.getInt("DaysBack"));
        // A successful search closes the options fragment, and its single result gives a single
        // pin.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG"));
        assertEquals(1, markers(activity).size());
    }

    @Test
    public void tappedPinOfSeveralJobsListsThem() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        IconResource request = new IconResource();
        request.setCity("Dallas");
        request.setState("TX");
        // Searching through activity.search with only a city and state skips the options screen
        // entirely.
        activity.search(false, request, true);
        Screen.settle(80);
        // both Dallas jobs sit at one address: one pin for the two
        assertEquals(1, markers(activity).size());
        // The camera is centred on the shared Dallas pin, with latitude checked to within 1e-4.
        assertEquals(32.7767, map(activity).getCameraPosition().target.latitude, 1e-4);

        ((GoogleMap.OnMarkerClickListener) field(map(activity), "markerClickListener")).onMarkerClick(markers(activity).get(0));
        Screen.settle(10);
        List<String> shown = Screen.texts(activity.getSupportFragmentManager().findFragmentByTag("JobPinDetailFG").getView());
        // Each entry joins title and employer with a newline, and the two jobs appear in this
        // order in JobPinDetailFG.
        assertEquals(List.of("Electrician Apprentice\nTrinity Electric", "Data Entry Clerk\nPrairie Insurance"), shown);
    }

    @Test
    public void sortDialogReordersTheResults() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        Screen.settle(40);
        // the header's Search opens the search options, whose sort line opens the sort choices
        activity.findViewById(ResourceIds.searchButton).performClick();
        Screen.settle(5);
        Screen.find(activity.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG").getView(), "Sorted by Date posted").performClick();
        Screen.settle(5);
        // The sort dialog is not attached to a fragment, so it is read from the activity's
        // sortDialog field.
        pick((Dialog) field(activity, "sortDialog"), "Employer");
        Screen.settle(5);

        List<String> employers = new ArrayList<>();
        for (JobHeader job : jobs(activity)) employers.add(job.getEmployer());
        List<String> sorted = new ArrayList<>(employers);
        // The expected order is Java's natural String order of the employer names as shown, so
        // uppercase sorts before lowercase.
        Collections.sort(sorted);
        // More than one employer is required so that an empty or single-row list cannot pass the
        // order check trivially.
        assertTrue(employers.size() > 1);
        assertEquals(sorted, employers);
        assertTrue(Screen.texts(activity.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG").getView()).contains("Sorted by Employer"));

        // each sort puts another job first; the swiped sort puts the row marked from its swipe first
        String[][] sorts = {{"Employer", ""}, {"Match score", "Forklift Operator"}, {"Date posted", "Software Developer"},
                {"Salary", "Registered Nurse - Night Shift"}, {"Recently swiped", "Forklift Operator"}};
        for (int i = 1; i < sorts.length; i++) {
            tap(options(activity), "Sorted by " + sorts[i - 1][0]);
            pick((Dialog) field(activity, "sortDialog"), sorts[i][0]);
            Screen.settle(5);
            assertEquals(sorts[i][1], titles(activity).get(0));
            if (i == 1) {
                // The swipe and Mark tap happen only once, right after the Match score sort, so
                // the mark is already in place when the Recently swiped sort is picked.
                swipe(row(activity, "Forklift Operator"), 400, 50);
                ((View) Screen.find(row(activity, "Forklift Operator"), "Mark").getParent()).performClick();
            }
        }
    }

    @Test
    public void distanceSortPutsTheJobsNearestTheDeviceFirst() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        moveDevice(activity, 29.7604, -95.3698);
        openOptions(activity);
        tap(options(activity), "Sorted by Date posted");
        pick((Dialog) field(activity, "sortDialog"), "Distance");
        Screen.settle(20);

        List<String> cities = new ArrayList<>();
        for (JobHeader job : jobs(activity)) cities.add(job.getCity());
        assertEquals(List.of("Houston", "Houston", "Austin", "Round Rock", "Austin", "San Marcos", "San Antonio", "San Antonio", "Dallas", "Dallas"), cities);
    }

    @Test
    public void swipedRowsOfferMarkAndRemove() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        swipe(row(activity, "Registered Nurse"), 400, 50);
        // A leftward swipe (x from 400 to 50) leaves the first job, Registered Nurse, selected.
        // The Mark panel tap then clears it again.
        assertTrue(jobs(activity).get(0).isSelected());
        // the word sits on the panel, which takes the tap
        ((View) Screen.find(row(activity, "Registered Nurse"), "Mark").getParent()).performClick();
        assertFalse(jobs(activity).get(0).isSelected());

        // A rightward swipe (50 to 400) shows Remove on the same row, and removing it drops the
        // list from 10 jobs to 9.
        swipe(row(activity, "Registered Nurse"), 50, 400);
        ((View) Screen.find(row(activity, "Registered Nurse"), "Remove").getParent()).performClick();
        Screen.settle(10);
        assertEquals(9, jobs(activity).size());
        assertFalse(titles(activity).contains("Registered Nurse"));
    }

    /** A location fix of the device at these coordinates. */
    private static void moveDevice(StartActivity activity, double latitude, double longitude) {
        // The fix carries only a provider and coordinates, with no timestamp, and it is not
        // followed by a settle.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The shown row of the job with this title. */
    private static View row(StartActivity activity, String title) {
        // Only rows the ListView has laid out are searched. If no child holds a view that
        // Screen.find matches, an AssertionError naming the title is thrown.
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            if (Screen.find(list(activity).getChildAt(i), title) != null) return list(activity).getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** A horizontal drag across the row, as the finger gives it. */
    private static void swipe(View row, float fromX, float toX) throws Exception {
        // The events go to the inner view with the row id rather than to the list child itself.
        View touched = row.findViewById(ResourceIds.row);
        // Down at fromX, a move at the midpoint 50 ms later, then up at toX at 100 ms, all at y =
        // 20. For 400 to 50, the move lands at x = 225.
        touched.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        touched.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        touched.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 20, 0));
        // The settle lets the swipe animation and the panel reveal finish before the caller looks
        // for Mark or Remove.
        Screen.settle(10);
    }

    @Test
    public void pickedCityAndCountyAreSearched() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        openOptions(activity);
        tap(options(activity), "City");
        // Tapping City opens the pick list titled City. Picking Austin then shows up in the
        // options as "Austin, TX".
        assertTrue(Screen.texts(activity.getSupportFragmentManager().findFragmentByTag("DataSelectionFG").getView()).contains("City"));
        tapRow(activity, "Austin");
        Screen.settle(5);
        assertNotNull(Screen.find(options(activity), "Austin, TX"));
        tap(options(activity), "Search");
        Screen.settle(40);
        assertEquals(List.of("Registered Nurse", "Warehouse Associate"), titles(activity));

        openOptions(activity);
        tap(options(activity), "County");
        // A picked county fills the place for the search. Harris gives two jobs, and every one of
        // them must be in Houston.
        tapRow(activity, "Harris");
        Screen.settle(5);
        tap(options(activity), "Search");
        Screen.settle(40);
        assertEquals(2, titles(activity).size());
        for (JobHeader job : jobs(activity)) assertEquals("Houston", job.getCity());
    }

    @Test
    public void pickedOccupationsReachTheSearch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        openOptions(activity);
        // a military branch opens its occupations on a fresh session; one picked narrows the search in the place typed before
        Screen.find(options(activity), "City, state or ZIP code").setText("San Antonio, TX");
        tap(options(activity), "Occupation");
        // The tag OccupationDetailFG is passed because this choice sits on that screen, which
        // tapRow handles through its parent-click branch.
        tapRow(activity, "Military occupation (MOC)", "OccupationDetailFG");
        tapRow(activity, "Army");
        tapRow(activity, "Combat Medic Specialist (68W)");
        // Done closes the pick list first and Back then leaves the occupation detail screen. Only
        // after both does the options screen's Search become tappable.
        tap(activity.getSupportFragmentManager().findFragmentByTag("DataSelectionFG").getView(), "Done");
        tap(activity.getSupportFragmentManager().findFragmentByTag("OccupationDetailFG").getView(), "Back");
        tap(options(activity), "Search");
        Screen.settle(40);
        assertEquals(List.of("Medical Assistant"), titles(activity));
        openOptions(activity);
        tap(options(activity), "Occupation");
        // an occupation group opens its O*NET occupations and limits the search
        tapRow(activity, "Occupation (SOC)", "OccupationDetailFG");
        tapRow(activity, "Healthcare Practitioners and Technical Occupations");
        View onet = activity.getSupportFragmentManager().findFragmentByTag("OnetSelectionFG").getView();
        assertTrue(Screen.texts(onet).contains("Registered Nurses"));
        // its search box, typed in and cleared, gives back the list as it opened, "All" first
        List<String> opened = Screen.texts(onet);
        ((TextView) onet.findViewById(ResourceIds.searchBox)).setText("Reg");
        Screen.settle(2);
        ((TextView) onet.findViewById(ResourceIds.searchBox)).setText("");
        Screen.settle(2);
        assertEquals(opened, Screen.texts(onet));
        // The place is set after the group pick. The group limits the search to healthcare jobs,
        // and Houston narrows it to the night-shift nurse.
        Screen.find(options(activity), "City, state or ZIP code").setText("Houston, TX");
        tap(options(activity), "Search");
        Screen.settle(40);
        List<String> found = new ArrayList<>();
        for (JobHeader job : jobs(activity)) found.add(job.getCity() + " " + job.getTitle());
        assertEquals(List.of("Houston Registered Nurse - Night Shift"), found);

        // an O*NET occupation picked in its group's list is searched alone, here within 20 miles of Kyle
        moveDevice(activity, 29.989, -97.877);
        openOptions(activity);
        tap(options(activity), "Occupation");
        tapRow(activity, "Occupation (SOC)", "OccupationDetailFG");
        tapRow(activity, "Transportation and Material Moving Occupations");
        // This row lives in OnetSelectionFG, so the three-argument tapRow is called with that tag.
        tapRow(activity, "Laborers and Freight, Stock, and Material Movers, Hand", "OnetSelectionFG");
        tap(activity.getSupportFragmentManager().findFragmentByTag("OnetSelectionFG").getView(), "Done");
        Screen.find(options(activity), "City, state or ZIP code").setText("");
        Screen.find(options(activity), "Radius (miles)").setText("20");
        tap(options(activity), "Search");
        Screen.settle(40);
        assertEquals(List.of("Warehouse Associate"), titles(activity));
    }

    @Test
    public void smartSearchAsksForWhatIsMissingThenRuns() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        openOptions(activity);
        Screen.find(options(activity), "Keywords").setText("driver");
        Screen.find(options(activity), "City, state or ZIP code").setText("Austin, TX");
        // the crowd search needs the user's location and salary range: the zip picked near them is posted
        tap(options(activity), "Crowd");
        // Crowd with a profile that is missing data opens the validation screen, listing Keywords,
        // Location and Salary as choices.
        View validation = activity.getSupportFragmentManager().findFragmentByTag("SmartSearchValidationFG").getView();
        assertEquals(List.of("Back", "Check your search", "This search needs more about you. Choose what to add:", "Keywords", "Location", "Salary"), Screen.texts(validation));
        tap(validation, "Location");
        tapRow(activity, "78701");
        // Picking the zip code 78701 posts exactly this JSON to the stub's geo-input endpoint.
        assertEquals("{\"location\":\"78701\"}", StubServer.start(activity).getInput("geo-input"));
        openOptions(activity);
        // the ladder search needs a salary range, which the server does not have yet
        tap(options(activity), "Ladder");
        validation = activity.getSupportFragmentManager().findFragmentByTag("SmartSearchValidationFG").getView();
        assertTrue(Screen.texts(validation).contains("Salary"));
        // Once the location has been posted, Ladder asks only for Salary.
        assertFalse(Screen.texts(validation).contains("Location"));
        tap(validation, "Salary");
        // a blank range is none: the search still asks for it
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(20);
        openOptions(activity);
        tap(options(activity), "Ladder");
        validation = activity.getSupportFragmentManager().findFragmentByTag("SmartSearchValidationFG").getView();
        tap(validation, "Salary");
        AlertDialog salary = (AlertDialog) ShadowDialog.getLatestDialog();
        Screen.find(salary.getWindow().getDecorView(), "Lowest yearly salary").setText("40000");
        Screen.find(salary.getWindow().getDecorView(), "Highest yearly salary").setText("60000");
        salary.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(20);
        // Both bounds are posted as JSON strings, not numbers.
        assertEquals("{\"minimum\":\"40000\",\"maximum\":\"60000\"}", StubServer.start(activity).getInput("salary-input"));

        // each search answers from what the server holds for the user (a staff nurse near 78701): ladder
        // the nurse jobs, match those in the user's area, crowd all jobs of that area
        openOptions(activity);
        tap(options(activity), "Ladder");
        Screen.settle(40);
        // With location and salary both stored, Ladder runs straight away and no validation
        // fragment is left.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SmartSearchValidationFG"));
        assertEquals(List.of("Registered Nurse", "Registered Nurse - Night Shift"), titles(activity));
        openOptions(activity);
        tap(options(activity), "Match");
        Screen.settle(40);
        assertEquals(List.of("Registered Nurse"), titles(activity));
        openOptions(activity);
        tap(options(activity), "Crowd");
        Screen.settle(40);
        assertEquals(List.of("Registered Nurse", "Warehouse Associate"), titles(activity));
    }

    @Test
    public void previousSearchShowsItsSinceLastSearchCount() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        openOptions(activity);
        Screen.find(options(activity), "City, state or ZIP code").setText("Austin, TX");
        tap(options(activity), "Search");
        Screen.settle(40);
        // a search from the options screen is kept on the device, and the next sign-in counts its jobs posted
        // since the day before: of the Austin jobs, the one posted today
        JSONArray jobs = StubServer.start(activity).getJobs();
        // getJobs gives the stub's own array, which is edited in place. The original dates are
        // kept so the finally block can put them back for later tests.
        String[] dates = new String[jobs.length()];
        for (int i = 0; i < jobs.length(); i++) {
            dates[i] = jobs.getJSONObject(i).getString("Date");
            // Job 1001 is dated today and every other job 30 days back. Of the Austin results,
            // only 1001 falls after the day before, which gives the count of 1 checked below.
            jobs.getJSONObject(i).put("Date", LocalDate.now().minusDays("1001".equals(jobs.getJSONObject(i).getString("JobId")) ? 0 : 30).toString());
        }
        try {
            // The second sign-in must happen while the edited dates are in place, because that is
            // when the stored search is counted.
            activity = App.signIn("jdoe", "Secret#1");
        } finally {
            for (int i = 0; i < jobs.length(); i++) jobs.getJSONObject(i).put("Date", dates[i]);
        }
        ListView searches = previousSearches(activity);
        List<String> shown = new ArrayList<>();
        // Rows are built with a null convertView so every stored search is read, even ones not
        // laid out.
        for (int i = 0; i < searches.getCount(); i++) shown.addAll(Screen.texts(searches.getAdapter().getView(i, null, searches)));
        // The shown texts are the failure message, so a failing run prints what the history screen
        // actually listed.
        assertTrue(shown.toString(), shown.contains("Austin, TX\n1 new jobs since the last search"));
    }

    private static ListView previousSearches(StartActivity activity) throws Exception {
        // The header's Menu opens AppMenuFG. Its "Previous searches" row is then clicked by
        // position, which opens SearchHistoryFG.
        tap(activity.findViewById(ResourceIds.header), "Menu");
        ListView menu = find(activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView());
        for (int i = 0; i < menu.getCount(); i++) {
            // performItemClick gets a null view and the position as its id. Every matching row is
            // clicked, since the loop does not stop at the first match.
            if (Screen.find(menu.getAdapter().getView(i, null, menu), "Previous searches") != null) menu.performItemClick(null, i, i);
        }
        Screen.settle(40);
        return activity.getSupportFragmentManager().findFragmentByTag("SearchHistoryFG").getView().findViewById(ResourceIds.contentList);
    }

    private static void openOptions(StartActivity activity) throws Exception {
        // Taps the header's "Search" text, which opens SearchOptionsFG. options() returns null
        // data until this has run.
        tap(activity.findViewById(ResourceIds.header), "Search");
    }

    private static View options(StartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG").getView();
    }

    /**
     * Screen.find returns null when nothing matches, so tapping text that is not shown fails with
     * a NullPointerException rather than an assertion.
     */
    private static void tap(View root, String text) throws Exception {
        Screen.find(root, text).performClick();
        Screen.settle(20);
    }

    private static void tapRow(StartActivity activity, String text) throws Exception {
        // Adds a 20-step settle after the three-argument version, which only settles on its
        // non-list path.
        tapRow(activity, text, "DataSelectionFG");
        Screen.settle(20);
    }

    /** Taps the row with this text in the open pick list (or screen) of this tag. */
    private static void tapRow(StartActivity activity, String text, String tag) throws Exception {
        View screen = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        // If the screen has no ListView with the selectionList id, the text's parent is clicked
        // and the method settles. Otherwise each adapter row is built fresh and the matching text
        // view itself is clicked, with no settle. If no row matches, an AssertionError is thrown.
        if (!(screen.findViewById(ResourceIds.selectionList) instanceof ListView)) {
            ((View) Screen.find(screen, text).getParent()).performClick();
            Screen.settle(40);
            return;
        }
        ListView rows = screen.findViewById(ResourceIds.selectionList);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            android.view.View row = rows.getAdapter().getView(i, null, rows);
            if (Screen.find(row, text) != null) {
                Screen.find(row, text).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the row with this text in the dialog's list. */
    private static void pick(Dialog dialog, String text) {
        // The dialog's first ListView is found depth-first, and each item is compared with equals,
        // so this works only for an adapter of Strings. Every equal item is clicked. If none
        // matches, nothing happens and no error is raised.
        ListView rows = find(dialog.getWindow().getDecorView());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (text.equals(rows.getAdapter().getItem(i))) rows.performItemClick(null, i, i);
        }
    }

    private static ListView find(android.view.View view) {
        // Depth-first and pre-order: the view itself, then each child subtree in order. It returns
        // null if no ListView is found.
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static ListView list(StartActivity activity) {
        // Fails with a NullPointerException when no SearchResultListFG fragment is attached.
        return activity.getSupportFragmentManager().findFragmentByTag("SearchResultListFG").getView().findViewById(ResourceIds.resultList);
    }

    /** The job rows of the result list, in the order shown. */
    private static List<JobHeader> jobs(StartActivity activity) {
        List<JobHeader> out = new ArrayList<>();
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            Object row = list(activity).getAdapter().getItem(i);
            // Only adapter items that are JobHeader with type 2 count as jobs. Other rows, such as
            // the result count line, are left out.
            if (row instanceof JobHeader && ((JobHeader) row).getType() == 2) out.add((JobHeader) row);
        }
        return out;
    }

    private static List<String> titles(StartActivity activity) {
        List<String> out = new ArrayList<>();
        for (JobHeader job : jobs(activity)) out.add(job.getTitle());
        return out;
    }

    /** The map stand-in behind the results map. */
    private static GoogleMap map(StartActivity activity) throws Exception {
        // Reads the map fragment's private map field through field(), which also searches
        // superclasses.
        return (GoogleMap) field(activity.getSupportFragmentManager().findFragmentByTag("SupportMapFragment"), "map");
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(StartActivity activity) throws Exception {
        // The markers field of the map object is cast without a check. Its order is the order used
        // by the pin-count and index-8 assertions.
        return (List<Marker>) field(map(activity), "markers");
    }

    private static Object field(Object target, String name) throws Exception {
        // Walks from the runtime class up through each superclass. The first class that declares
        // the name wins, so a subclass field hides one with the same name in a parent.
        for (Class<?> c = target.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // Only when the class being checked has no superclass, which means Object itself
                // lacks the field, is NoSuchFieldException rethrown.
                if (c.getSuperclass() == null) throw e;
            }
        }
    }
}
