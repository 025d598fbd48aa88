package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranetro.common.ui.activities.StartActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import app.model.IconText;
import app.model.JobHeader;
import app.res.ResourceIds;
import core.AppState;
import search.IconResource;
import search.QueryValidation;
import storage.ResultRepository;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/** J6-J11: startup search, search from the app, results map, sort dialog, pick lists, smart-search validation. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** The sort, the picked locations and the smart-search location are kept for the session: start each test without them. */
    @After
    public void forgetSearchChoices() {
        AppState.getInstance().setSortType(0);
        AppState.getInstance().setSearchData(null);
        AppState.getSession().setLocationData(null);
    }

    @Test
    public void startupSearchMarksFavouritesAndShowsListAndPins() throws Exception {
        HttpsURLConnection conn = (HttpsURLConnection) new URL(StubServer.start(RuntimeEnvironment.getApplication()).getBaseUrl()
                + "/jobs/favorites/VOS/1003").openConnection();
        conn.setRequestProperty("Authorization", "tok-jdoe-0001");
        assertEquals(200, conn.getResponseCode());
        StartActivity activity = App.signIn("jdoe", "Secret#1");

        assertTrue(Screen.shown(activity).contains("10 jobs with 10 openings are waiting for you."));
        List<String> favourites = new ArrayList<>();
        for (JobHeader job : jobs(activity)) {
            if (job.isFavorite()) favourites.add(job.getJobId());
        }
        assertEquals(10, jobs(activity).size());
        assertTrue(favourites.contains("1003") && !favourites.contains("1001"));
        // two Dallas jobs share a location: nine pins, one of them for several jobs
        List<Marker> markers = markers(activity);
        assertEquals(9, markers.size());
        assertEquals("Several jobs at this location", markers.get(8).getTitle());
    }

    @Test
    public void resultRowsShowTheirTitleAndEmployer() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        ListView list = list(activity);
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            Object job = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (!(job instanceof JobHeader) || ((JobHeader) job).getType() != 2) continue;
            View row = list.getChildAt(i);
            TextView title = Screen.find(row, ((JobHeader) job).getTitle());
            assertTrue(row.getHeight() > 0 && title != null && title.getHeight() > 0);
            assertNotNull(Screen.find(row, ((JobHeader) job).getEmployer()));
            shown++;
        }
        assertTrue(shown > 0);
    }

    @Test
    public void searchFromTheAppListsJobsAndSavesTheSearch() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        // the options screen without criteria asks for them
        activity.navigateToModule(null, 2);
        Screen.settle(10);
        Screen.find(activity.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG").getView(), "Search").performClick();
        Screen.settle(10);
        assertTrue(Screen.shown(activity).contains("Please enter keywords or a location to search."));

        IconResource request = new IconResource();
        request.setCity("Austin");
        request.setState("TX");
        activity.search(false, request, true);
        Screen.settle(80);

        assertEquals(List.of("Registered Nurse", "Warehouse Associate"), titles(activity));
        assertTrue(Screen.shown(activity).contains("2 jobs with 2 openings are waiting for you."));
        assertEquals(2, markers(activity).size());
        List searches = new ArrayList();
        ResultRepository.loadSearches(activity, searches);
        List<String> cities = new ArrayList<>();
        for (Object search : searches) cities.add(((IconText) search).getIcon().getCity());
        assertTrue(cities.contains("Austin"));
    }

    @Test
    public void tappedPinOfSeveralJobsListsThem() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        IconResource request = new IconResource();
        request.setCity("Dallas");
        request.setState("TX");
        activity.search(false, request, true);
        Screen.settle(80);
        // both Dallas jobs sit at one address: one pin for the two
        assertEquals(1, markers(activity).size());
        assertEquals(32.7767, map(activity).getCameraPosition().target.latitude, 1e-4);

        ((GoogleMap.OnMarkerClickListener) field(map(activity), "markerClickListener")).onMarkerClick(markers(activity).get(0));
        Screen.settle(10);
        List<String> shown = Screen.texts(activity.getSupportFragmentManager().findFragmentByTag("JobPinDetailFG").getView());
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
        pick((Dialog) field(activity, "sortDialog"), "Employer");
        Screen.settle(5);

        List<String> employers = new ArrayList<>();
        for (JobHeader job : jobs(activity)) employers.add(job.getEmployer());
        List<String> sorted = new ArrayList<>(employers);
        Collections.sort(sorted);
        assertTrue(employers.size() > 1);
        assertEquals(sorted, employers);
        assertTrue(Screen.texts(activity.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG").getView()).contains("Sorted by Employer"));
    }

    @Test
    public void pickedCityIsStoredInTheSearch() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        activity.openScreen(11);
        Screen.settle(40);
        assertTrue(Screen.texts(activity.getSupportFragmentManager().findFragmentByTag("DataSelectionFG").getView()).contains("City"));
        tapRow(activity, "Austin");
        Screen.settle(5);
        assertEquals("Austin", AppState.getInstance().getSearchData().getType11Location());
    }

    @Test
    public void smartSearchValidationAndLocationInput() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        activity.onValidationSelected(2);
        Screen.settle(5);
        assertTrue(Screen.shown(activity).contains("Please enter valid search words."));
        activity.queryValidation(new QueryValidation(2, false));
        Screen.settle(10);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SmartSearchValidationFG"));
        activity.queryValidation(new QueryValidation(1, true));
        Screen.settle(40);
        assertEquals(10, jobs(activity).size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SearchOptionsFG"));
        // the zip picked in the geolocated list goes to the server as the smart search's location
        activity.onValidationSelected(5);
        Screen.settle(40);
        tapRow(activity, "78701");
        Screen.settle(40);
        assertEquals("{\"location\":\"78701\"}", StubServer.start(activity).getInput("geo-input"));
    }

    /** Taps the row with this text in the open pick list. */
    private static void tapRow(StartActivity activity, String text) {
        ListView rows = activity.getSupportFragmentManager().findFragmentByTag("DataSelectionFG").getView().findViewById(ResourceIds.selectionList);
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
        ListView rows = find(dialog.getWindow().getDecorView());
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (text.equals(rows.getAdapter().getItem(i))) rows.performItemClick(null, i, i);
        }
    }

    private static ListView find(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static ListView list(StartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("SearchResultListFG").getView().findViewById(ResourceIds.resultList);
    }

    /** The job rows of the result list, in the order shown. */
    private static List<JobHeader> jobs(StartActivity activity) {
        List<JobHeader> out = new ArrayList<>();
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            Object row = list(activity).getAdapter().getItem(i);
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
        return (GoogleMap) field(activity.getSupportFragmentManager().findFragmentByTag("SupportMapFragment"), "map");
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(StartActivity activity) throws Exception {
        return (List<Marker>) field(map(activity), "markers");
    }

    private static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }
}
