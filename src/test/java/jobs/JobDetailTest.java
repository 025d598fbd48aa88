/*
 * Robolectric tests that drive StartActivity through the job detail screen and the screens reached
 * from it, checking fragments, intents, dialogs and the stub server's records. Each test signs in
 * through the login form with the local signIn helper. It then finds fragments by tag, lists by
 * resource id and views by visible text, settling the looper after each action so server answers
 * arrive. Rows are located by title or job id through the adapter's JobHeader items rather than by
 * position. Tests that alter the stub server's job list put the values back in finally blocks.
 * comeBack hands a started step's result back to the start activity and then runs onPostResume.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.dranetro.common.ui.activities.MobileAppActivity;
import com.dranetro.common.ui.activities.R;
import com.dranetro.common.ui.activities.StartActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.model.ExpandableResearchItem;
import app.model.IconText;
import search.IconResource;
import app.model.JobHeader;
import app.res.ResourceIds;
import core.AppState;
import core.StringResources;
import testsupport.App;
import testsupport.Screen;
import stub.JobServer;
import testsupport.StubServer;

/** Job detail opened by tapping rows, share, favourites, previous searches, employer research, mark to apply and complete, post monitoring. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

    /** Signs in and accepts the sign-in options (only they, so a later notice stays for the test to read). */
    private static StartActivity signIn(String user, String password) throws Exception {
        // App.start gives a fresh StartActivity on the login form.
        StartActivity activity = App.start();
        View root = activity.getWindow().getDecorView();
        Screen.find(root, StringResources.getString(activity, R.string.user_name)).setText(user);
        Screen.find(root, StringResources.getString(activity, R.string.password)).setText(password);
        Screen.find(root, StringResources.getString(activity, R.string.sign_in)).performClick();
        // 120 steps allow the sign-in round trip to finish before any dialog is inspected.
        Screen.settle(120);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts as the options dialog only when its remember-me view is a
        // CompoundButton. A missing or closed dialog yields null, which fails the instanceof
        // check, so no button is pressed.
        View remember = dialog != null && dialog.isShowing() ? Screen.find(dialog.getWindow().getDecorView(), StringResources.getString(activity, R.string.remember_me)) : null;
        if (remember instanceof CompoundButton) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(120);
        }
        return activity;
    }

    /** Taps the row of the job with the title (the row view itself: the row's click is what counts), and lets the answer arrive. */
    private static void tapRow(ListView list, String title) throws Exception {
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((JobHeader) list.getAdapter().getItem(i)).getTitle())) {
                // The break stops at the first match, so when titles repeat, the earliest row
                // opens.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                break;
            }
        }
        // Sixty steps let the detail's server answer arrive before the caller inspects the screen.
        Screen.settle(60);
    }

    private static int rows(ListView list, String jobId) {
        int rows = 0;
        // Counts the rows carrying the job id, so callers can tell a job listed once from one
        // missing or duplicated.
        for (int i = 0; i < list.getCount(); i++) rows += jobId.equals(((JobHeader) list.getAdapter().getItem(i)).getJobId()) ? 1 : 0;
        return rows;
    }

    /** Presses the row of the job with a finger (the row takes the touches) for the given time, then lets go. */
    private static void press(ListView list, String jobId, long millis) {
        for (int i = 0; i < list.getCount(); i++) {
            if (jobId.equals(((JobHeader) list.getAdapter().getItem(i)).getJobId())) {
                // getChildAt takes an index among the laid-out children, so the adapter index is
                // shifted by the first visible position. The touches go to the inner view with the
                // row id.
                View row = list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(ResourceIds.row);
                // Both events use the same point. The up event is stamped millis after the down,
                // and callers pass more than the long-press timeout to get a held press.
                row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
                row.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
            }
        }
    }

    private static ListView list(StartActivity activity, String tag, int id) {
        // Looks up the fragment by tag first, so lists with the same id on different screens are
        // told apart.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    /** Opens the app menu by its button and taps the row. */
    private static void menu(StartActivity activity, String row) throws Exception {
        App.menu(activity, row);
        // Forty steps let the screen opened from the menu load its list.
        Screen.settle(40);
    }

    /** The job the open detail screen shows. */
    private static ExpandableResearchItem shownJob(StartActivity activity) {
        // The share icon's tag holds the item shown on the detail, so the open job is read from
        // there.
        return (ExpandableResearchItem) activity.findViewById(ResourceIds.imgShare).getTag();
    }

    /** Taps the Back of the screen with the tag. */
    private static void back(StartActivity activity, String tag) throws Exception {
        // Back is searched only inside the tagged fragment's view, so when screens are stacked, it
        // is the Back of that screen that is pressed.
        Screen.find(activity.getSupportFragmentManager().findFragmentByTag(tag).getView(), "Back").performClick();
        Screen.settle(10);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An absent or closed dialog yields an empty string, so contains checks fail instead of
        // throwing. The dialog is not dismissed, so repeated calls read the same text.
        return dialog != null && dialog.isShowing() ? Screen.texts(dialog.getWindow().getDecorView()).toString() : "";
    }

    private static void tapDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button is found by its visible text in the latest dialog.
        Screen.find(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void resultRowsOpenTheirDetailAndBackReturnsToTheList() throws Exception {
        StartActivity activity = signIn("jdoe", "Secret#1");
        ListView results = list(activity, "SearchResultListFG", ResourceIds.resultList);
        tapRow(results, "Registered Nurse");
        assertTrue(Screen.shown(activity).contains("Austin General Hospital"));

        activity.findViewById(ResourceIds.imgShare).performClick();
        // The share click starts a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The actual send intent is wrapped inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the job title followed by the apply link for job 1001.
        assertEquals("Registered Nurse https://localhost/careers/vosnet/Apply.aspx?jobid=1001", send.getStringExtra(Intent.EXTRA_TEXT));

        back(activity, "JobDetailFG");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("JobDetailFG"));
        // one tap opens the same row again
        tapRow(results, "Registered Nurse");
        // The job id read from the share icon's tag confirms that the same job opened again.
        assertEquals("1001", shownJob(activity).getJobId());
        back(activity, "JobDetailFG");
        tapRow(results, "Warehouse Associate");
        assertEquals("1002", shownJob(activity).getJobId());
        assertTrue(Screen.shown(activity).contains("Lone Star Logistics"));
    }

    @Test
    public void starMarksTheRowAndFavouritesAndRecentlyViewedListTheJobOnceAndOpenIt() throws Exception {
        // a fresh start holds no centres (the session outlives the earlier tests): the menu keeps one, so a removal goes to the server
        AppState.getSession().setCenterResult(null);
        StartActivity activity = signIn("jdoe", "Secret#1");
        ListView results = list(activity, "SearchResultListFG", ResourceIds.resultList);
        // starred, then un-starred on its detail opened again: no favourite is left on the server
        for (int star = 0; star < 2; star++) {
            tapRow(results, "Registered Nurse");
            // Each click toggles the star, and forty steps let the change reach the server.
            activity.findViewById(ResourceIds.ivFavorites).performClick();
            Screen.settle(40);
            back(activity, "JobDetailFG");
        }
        tapRow(results, "Warehouse Associate");
        activity.findViewById(ResourceIds.ivFavorites).performClick();
        Screen.settle(40);
        // Starring on the detail also marks the job's header in the result list.
        for (int i = 0; i < results.getCount(); i++) {
            JobHeader row = (JobHeader) results.getAdapter().getItem(i);
            if ("1002".equals(row.getJobId())) assertTrue(row.isFavorite());
        }
        back(activity, "JobDetailFG");

        // Both history screens use the ResultHistoryFG tag. Favorites lists only 1002, because
        // 1001 was starred and then unstarred. Recently viewed lists both once, though 1001 was
        // opened twice.
        for (String history : new String[] {"Favorites", "Recently viewed"}) {
            menu(activity, history);
            ListView list = list(activity, "ResultHistoryFG", ResourceIds.resultList);
            assertEquals(history, 1, rows(list, "1002"));
            assertEquals(history, "Favorites".equals(history) ? 0 : 1, rows(list, "1001"));
            tapRow(list, "Warehouse Associate");
            assertEquals("1002", shownJob(activity).getJobId());
            back(activity, "JobDetailFG");
            // Two Backs are needed: the first closes the detail, the second closes the history
            // list.
            back(activity, "ResultHistoryFG");
        }
        // a held press removes the favourite after the prompt, on the server too
        menu(activity, "Favorites");
        // The press is held 100 ms past the long-press timeout so it counts as a held press.
        press(list(activity, "ResultHistoryFG", ResourceIds.resultList), "1002", ViewConfiguration.getLongPressTimeout() + 100);
        assertTrue(dialogText().contains("Remove this job from your favorites?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(20);
        back(activity, "ResultHistoryFG");
        menu(activity, "Favorites");
        // Favorites is reopened so its list reloads, and 1002 must be gone.
        assertEquals(0, rows(list(activity, "ResultHistoryFG", ResourceIds.resultList), "1002"));
    }

    @Test
    public void previousSearchesListServerAndLocalSearches() throws Exception {
        StartActivity activity = signIn("jdoe", "Secret#1");
        IconResource austin = new IconResource();
        austin.setCity("Austin");
        austin.setState("TX");
        // Searches for the city and state directly on the activity, so the search later appears
        // among previous searches as an unsaved entry.
        activity.search(false, austin, true);
        Screen.settle(60);

        menu(activity, "Previous searches");
        // The previous searches list uses the contentList id, not resultList.
        ListView list = list(activity, "SearchHistoryFG", ResourceIds.contentList);
        boolean server = false;
        int local = -1;
        for (int i = 0; i < list.getCount(); i++) {
            IconResource search = ((IconText) list.getAdapter().getItem(i)).getIcon();
            // server becomes true if any entry is saved. local keeps the index of the last unsaved
            // Austin entry, and it stays -1 if there is none.
            server |= search.isSaved();
            if (!search.isSaved() && "Austin".equals(search.getCity())) local = i;
        }
        assertTrue(server && local >= 0);

        // a tap runs the search and closes the previous searches over its results
        list.performItemClick(list.getChildAt(local - list.getFirstVisiblePosition()), local, local);
        Screen.settle(60);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SearchHistoryFG"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SearchResultListFG").isVisible());
    }

    @Test
    public void employerResearchShowsTheEmployerItsContactsAndJobs() throws Exception {
        StartActivity activity = signIn("jdoe", "Secret#1");
        tapRow(list(activity, "SearchResultListFG", ResourceIds.resultList), "Registered Nurse");
        // The call permission and telephony feature are granted before the page opens, since its
        // phone entry is tapped below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        activity.findViewById(ResourceIds.ivResearch).performClick();
        Screen.settle(40);
        View page = activity.getSupportFragmentManager().findFragmentByTag("EmployerResearchFG").getView();
        // The page's heading counts the employer's jobs.
        assertTrue(Screen.texts(page).contains("1 jobs at Austin General Hospital"));

        page.findViewById(ResourceIds.employerUrl).performClick();
        // Each contact view starts its own intent: the web address as view data, the phone as
        // ACTION_DIAL with a tel URI, and the address as a geo query.
        assertEquals("https://localhost/careers/vosnet/employer-agh.aspx", shadowOf(activity).getNextStartedActivity().getDataString());
        page.findViewById(ResourceIds.employerPhone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:512-555-0100", dial.getDataString());
        page.findViewById(ResourceIds.employerAddress).performClick();
        // In the geo query the address is URL-encoded, and its line break becomes %0A.
        assertEquals("geo:0,0?q=1200%20Red%20River%20St%0AAustin%2C%20TX%2078701", shadowOf(activity).getNextStartedActivity().getDataString());

        // the employer's job row opens its detail; each Back closes its own screen
        tapRow(page.findViewById(ResourceIds.jobList), "Registered Nurse");
        // A job opened from the employer page gets its own tag, separate from the JobDetailFG
        // detail beneath it.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("EmployerResearchJobDetailFG"));
        back(activity, "EmployerResearchJobDetailFG");
        // the job withdrawn meanwhile: its row says so, and the session goes on
        JSONArray jobs = StubServer.start(activity).getJobs();
        JSONObject nurse = null;
        for (int i = 0; i < jobs.length(); i++) if ("1001".equals(jobs.getJSONObject(i).getString("JobId"))) nurse = jobs.getJSONObject(i).put("JobId", "1001-withdrawn");
        try {
            tapRow(page.findViewById(ResourceIds.jobList), "Registered Nurse");
        } finally {
            // The id is restored even if the tap throws, so later tests see the job again.
            nurse.put("JobId", "1001");
        }
        assertTrue(dialogText().contains("This job is no longer available."));
        // No Password field on screen means the missing job did not end the session.
        assertNull(Screen.find(activity.getWindow().getDecorView(), "Password"));
        back(activity, "EmployerResearchFG");
        // Closing the employer page shows the original detail again.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("JobDetailFG"));
        back(activity, "JobDetailFG");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("JobDetailFG"));
    }

    @Test
    public void signOutClosesTheJobAndEmployerPagesUnderTheLoginScreen() throws Exception {
        StartActivity activity = signIn("jdoe", "Secret#1");
        tapRow(list(activity, "SearchResultListFG", ResourceIds.resultList), "Registered Nurse");
        activity.findViewById(ResourceIds.ivResearch).performClick();
        Screen.settle(40);
        menu(activity, "Sign out");
        // The menu row and the confirming dialog button share the text Sign out.
        tapDialogButton("Sign out");
        Screen.settle(60);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("JobDetailFG"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("EmployerResearchFG"));
        // Both pages are gone, and the login form's Password field is on screen.
        assertNotNull(Screen.find(activity.getWindow().getDecorView(), "Password"));
    }

    /** The started step comes back (the application once it is sent, taking the preselected resume) and the app resumes. */
    private static void comeBack(StartActivity activity, ShadowActivity.IntentForResult step, Activity done) throws Exception {
        // Waits up to 100 steps for the application to set RESULT_OK, accepting list-style choices
        // on the way. With a null done activity the wait is skipped and OK is reported.
        for (int i = 0; i < 100 && done != null && shadowOf(done).getResultCode() != Activity.RESULT_OK; i++) {
            Dialog choice = ShadowDialog.getLatestDialog();
            if (choice instanceof AlertDialog && choice.isShowing() && ((AlertDialog) choice).getListView() != null) ((AlertDialog) choice).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(1);
        }
        // receiveResult delivers the result to the start activity as if the step it launched had
        // returned.
        shadowOf(activity).receiveResult(step.intent, done != null ? shadowOf(done).getResultCode() : Activity.RESULT_OK, null);
        // onPostResume is called by reflection because it is not public on Activity.
        ReflectionHelpers.callInstanceMethod(activity, "onPostResume");
        Screen.settle(10);
    }

    @Test
    public void howToApplyMarksTheJobAndTheSentApplicationBringsTheCalendarPrompt() throws Exception {
        StartActivity activity = signIn("msmith", "Secret#2");
        tapRow(list(activity, "SearchResultListFG", ResourceIds.resultList), "Warehouse Associate");
        // The How to apply link is found inside the detail fragment's own view.
        Screen.find(activity.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView(), "How to apply").performClick();
        Screen.settle(40);
        JobServer server = StubServer.start(activity);
        // The server now holds a mark for job 1002 under this user.
        assertTrue(server.getMarks("msmith").contains("VOS/1002"));

        // the application opens for the marked job's step (5110); once sent, it answers OK and the app prompts
        ShadowActivity.IntentForResult step = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5110, step.requestCode);
        // The application is built from the step's intent, as Robolectric does not start it.
        MobileAppActivity application = Robolectric.buildActivity(MobileAppActivity.class, step.intent).setup().get();
        comeBack(activity, step, application);
        // The stored application shows the step was actually sent before the prompt appeared.
        assertNotNull(server.getApplication("msmith", "1002"));
        assertTrue(dialogText().contains("Add this event to your calendar?"));

        // not done: the notice, whose Resumes opens the step again; back done, the calendar gets the job
        tapDialogButton("No");
        Screen.settle(10);
        assertTrue(dialogText().contains("This step is not complete yet."));
        tapDialogButton("Resumes");
        Screen.settle(5);
        step = shadowOf(activity).getNextStartedActivityForResult();
        // Resumes starts the same step again with the same request code.
        assertEquals(5110, step.requestCode);
        // The step is reported done with no application run, which brings the calendar prompt
        // back.
        comeBack(activity, step, null);
        assertTrue(dialogText(), dialogText().contains("Add this event to your calendar?"));
        // Pending started activities are cleared so that the next one read is the calendar intent.
        shadowOf(activity).clearNextStartedActivities();
        tapDialogButton("OK");
        Screen.settle(1);
        Intent event = shadowOf(activity).getNextStartedActivity();
        // OK inserts a calendar event whose title is the job and whose description is the
        // employer.
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Warehouse Associate", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Lone Star Logistics", event.getStringExtra(CalendarContract.Events.DESCRIPTION));
    }

    @Test
    public void postMonitoringReportsChangedFavouritesAndClearsTheRemoved() throws Exception {
        StartActivity activity = signIn("msmith", "Secret#2");
        ListView results = list(activity, "SearchResultListFG", ResourceIds.resultList);
        // Both jobs are starred so the next sign-in has favourites to compare with the server.
        for (String title : new String[] {"Software Developer", "Electrician Apprentice"}) {
            tapRow(results, title);
            activity.findViewById(ResourceIds.ivFavorites).performClick();
            Screen.settle(40);
            back(activity, "JobDetailFG");
        }
        // on the server, 1003 is posted again later and 1009 is withdrawn
        JSONArray jobs = StubServer.start(activity).getJobs();
        JSONObject changed = null, withdrawn = null;
        for (int i = 0; i < jobs.length(); i++) {
            if ("1003".equals(jobs.getJSONObject(i).getString("JobId"))) changed = jobs.getJSONObject(i);
            if ("1009".equals(jobs.getJSONObject(i).getString("JobId"))) withdrawn = jobs.getJSONObject(i);
        }
        // One favourite gets a new posting date and the other a new id, so one reads as modified
        // and one as removed.
        changed.put("Date", "2026-12-10");
        withdrawn.put("JobId", "1009-withdrawn");
        try {
            activity.finish();
            // Finishing and signing in again makes a new StartActivity for the same user, which
            // reports the favourites' changes.
            signIn("msmith", "Secret#2");
            assertTrue(dialogText().contains("1 job posting in your favorites has been modified."));
            // Both counts are read from the same dialog, since dialogText does not dismiss it.
            assertTrue(dialogText().contains("1 job posting in your favorites has been removed."));
            // Clear removed drops the withdrawn favourite, so the next sign-in has nothing removed
            // to report.
            tapDialogButton("Clear removed");
            Screen.settle(40);
            signIn("msmith", "Secret#2");
            assertFalse(dialogText().contains("removed"));
        } finally {
            // The posting date and id are restored so that later tests see the original jobs.
            changed.put("Date", "2026-12-01");
            withdrawn.put("JobId", "1009");
        }
    }
}
