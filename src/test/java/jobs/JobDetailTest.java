package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.dranetro.common.ui.activities.R;
import com.dranetro.common.ui.activities.StartActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import testsupport.StubServer;

/** Job detail, share, favourites, previous searches, employer research, mark to apply, post monitoring (J12-J15, J17-J19). */
@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {

    /** Signs in and accepts the sign-in options (only they, so a later notice stays for the test to read). */
    private static StartActivity signIn(String user, String password) throws Exception {
        StartActivity activity = App.start();
        View root = activity.getWindow().getDecorView();
        Screen.find(root, StringResources.getString(activity, R.string.user_name)).setText(user);
        Screen.find(root, StringResources.getString(activity, R.string.password)).setText(password);
        Screen.find(root, StringResources.getString(activity, R.string.sign_in)).performClick();
        Screen.settle(120);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View remember = dialog != null && dialog.isShowing() ? Screen.find(dialog.getWindow().getDecorView(), StringResources.getString(activity, R.string.remember_me)) : null;
        if (remember instanceof CompoundButton) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(120);
        }
        return activity;
    }

    /** Taps the result with the job id (the row's host call) and returns the job shown in the detail screen. */
    private static ExpandableResearchItem openDetail(StartActivity activity, String jobId) throws Exception {
        for (JobHeader job : AppState.getInstance().getSearchResponse().getJobs()) {
            if (jobId.equals(job.getJobId())) activity.requestJobHeaderData(39, job);
        }
        Screen.settle(60);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("JobDetailFG"));
        return (ExpandableResearchItem) activity.findViewById(ResourceIds.imgShare).getTag();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? Screen.texts(dialog.getWindow().getDecorView()).toString() : "";
    }

    @Test
    public void detailOpensAndSharesTheJob() throws Exception {
        StartActivity activity = signIn("jdoe", "Secret#1");
        openDetail(activity, "1001");
        assertTrue(Screen.shown(activity).contains("Austin General Hospital"));

        activity.findViewById(ResourceIds.imgShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Registered Nurse https://localhost/careers/vosnet/Apply.aspx?jobid=1001", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouritesAndRecentlyViewedListTheJobAndBothCopiesCanBeRemoved() throws Exception {
        StartActivity activity = signIn("jdoe", "Secret#1");
        openDetail(activity, "1002");
        activity.findViewById(ResourceIds.ivFavorites).performClick();
        Screen.settle(40);

        App.menu(activity, "Favorites");
        Screen.settle(40);
        ListView list = history(activity);
        assertEquals(1, list.getCount());
        assertEquals("1002", ((JobHeader) list.getAdapter().getItem(0)).getJobId());
        // a long press removes the row (the local copy) after the prompt
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertTrue(dialogText().contains("Remove this job from your favorites?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(20);
        assertEquals(0, list.getCount());

        App.menu(activity, "Recently viewed");
        Screen.settle(40);
        boolean viewed = false;
        for (int i = 0; i < history(activity).getCount(); i++) {
            viewed |= "1002".equals(((JobHeader) history(activity).getAdapter().getItem(i)).getJobId());
        }
        assertTrue(viewed);

        // the detail screen's favourite button removes the server copy
        activity.findViewById(ResourceIds.ivFavorites).performClick();
        Screen.settle(40);
        activity.removeModule("ResultHistoryFG");
        App.menu(activity, "Favorites");
        Screen.settle(40);
        assertEquals(0, history(activity).getCount());
    }

    private static ListView history(StartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("ResultHistoryFG").getView().findViewById(ResourceIds.resultList);
    }

    @Test
    public void previousSearchesListServerAndLocalSearches() throws Exception {
        StartActivity activity = signIn("jdoe", "Secret#1");
        IconResource austin = new IconResource();
        austin.setCity("Austin");
        austin.setState("TX");
        activity.search(false, austin, true);
        Screen.settle(60);

        App.menu(activity, "Previous searches");
        Screen.settle(40);
        ListView list = activity.getSupportFragmentManager().findFragmentByTag("SearchHistoryFG").getView().findViewById(ResourceIds.contentList);
        boolean server = false, local = false;
        for (int i = 0; i < list.getCount(); i++) {
            IconResource search = ((IconText) list.getAdapter().getItem(i)).getIcon();
            server |= search.isSaved();
            local |= !search.isSaved() && "Austin".equals(search.getCity());
        }
        assertTrue(server && local);
    }

    @Test
    public void employerResearchShowsTheEmployerItsContactsAndJobs() throws Exception {
        StartActivity activity = signIn("jdoe", "Secret#1");
        openDetail(activity, "1001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        activity.findViewById(ResourceIds.ivResearch).performClick();
        Screen.settle(40);
        View page = activity.getSupportFragmentManager().findFragmentByTag("EmployerResearchFG").getView();
        assertTrue(Screen.texts(page).contains("1 jobs at Austin General Hospital"));

        page.findViewById(ResourceIds.employerUrl).performClick();
        assertEquals("https://localhost/careers/vosnet/employer-agh.aspx", shadowOf(activity).getNextStartedActivity().getDataString());
        page.findViewById(ResourceIds.employerPhone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:512-555-0100", dial.getDataString());
        page.findViewById(ResourceIds.employerAddress).performClick();
        assertEquals("geo:0,0?q=1200%20Red%20River%20St%0AAustin%2C%20TX%2078701", shadowOf(activity).getNextStartedActivity().getDataString());

        ListView jobs = page.findViewById(ResourceIds.jobList);
        activity.requestJobHeaderData(40, (JobHeader) jobs.getAdapter().getItem(0));
        Screen.settle(40);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("EmployerResearchJobDetailFG"));
    }

    @Test
    public void markedJobPromptsWhenTheResumeStepReturns() throws Exception {
        StartActivity activity = signIn("jdoe", "Secret#1");
        ExpandableResearchItem job = openDetail(activity, "1001");
        activity.onJobDetailOptionsSelected(38, job);
        Screen.settle(20);
        shadowOf(activity).callOnActivityResult(5110, Activity.RESULT_OK, null);
        ReflectionHelpers.callInstanceMethod(activity, "onPostResume");
        Screen.settle(10);
        assertTrue(dialogText().contains("Add this event to your calendar?"));
        activity.onDialogEventResult(11, 0);
        Screen.settle(10);
        assertTrue(dialogText().contains("This step is not complete yet."));
    }

    @Test
    public void changedFavouriteIsReportedAtTheNextSignIn() throws Exception {
        StartActivity activity = signIn("msmith", "Secret#2");
        openDetail(activity, "1003");
        activity.findViewById(ResourceIds.ivFavorites).performClick();
        Screen.settle(40);
        // the posting changes on the server after it was saved
        JSONArray jobs = StubServer.start(RuntimeEnvironment.getApplication()).getJobs();
        JSONObject job = null;
        for (int i = 0; i < jobs.length(); i++) {
            if ("1003".equals(jobs.getJSONObject(i).getString("JobId"))) job = jobs.getJSONObject(i);
        }
        int openings = job.getInt("Openings");
        job.put("Openings", openings + 2);
        try {
            activity.finish();
            signIn("msmith", "Secret#2");
            assertTrue(dialogText().contains("1 job posting in your favorites has been modified."));
        } finally {
            job.put("Openings", openings);
        }
    }
}
