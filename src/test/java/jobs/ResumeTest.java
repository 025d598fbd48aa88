/*
 * Exercises the resume screens with Robolectric against resumes the stub serves. Each screen is a
 * ResumeActivity built from the intent StartActivity started for a result. Views are found mostly
 * by their visible text through waitForText, which polls until the text appears, so the checks do
 * not depend on how long a load takes. choose() runs a two-step flow: a first ResumeActivity
 * reports back, StartActivity shows a chooser dialog, and the chosen entry starts a second
 * activity that open() builds. Changes are checked on screen and, for deletion, also in the
 * AppState resume list.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dranetro.common.ui.activities.ResumeActivity;
import com.dranetro.common.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.res.ResourceIds;
import app.res.ResourceIds2;
import core.AppState;
import core.StringResources;
import testsupport.App;
import testsupport.Screen;

/** The resumes, opened from StartActivity's menu, against the stub's resumes. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    private static ResumeActivity open(StartActivity start, int requestCode) {
        // Consumes the next activity StartActivity started for a result. A different request code
        // fails here, and the activity is built from that same intent.
        ShadowActivity.IntentForResult sent = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(requestCode, sent.requestCode);
        return Robolectric.buildActivity(ResumeActivity.class, sent.intent).setup().get();
    }

    @Test
    public void educationWithoutItsDegreeIsRefusedThenEducationAndEmploymentAreSavedAndReadBack() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        App.menu(start, "Resumes");
        ResumeActivity activity = open(start, 5111);
        View screen = activity.findViewById(android.R.id.content);
        // The education entry appears with its fields joined by commas. Waiting for it confirms
        // the list has loaded.
        assertNotNull(waitForText(screen, "BSN, State University, 05/2012, USA, TX, Austin"));

        waitForText(screen, "Education").performClick();
        waitFor(() -> activity.findViewById(ResourceIds.educationField) != null);
        // the state list narrowed by its filter comes back whole once the filter is cleared
        activity.findViewById(ResourceIds.stateField).performClick();
        waitFor(() -> activity.findViewById(ResourceIds.contentList) != null && ((ListView) activity.findViewById(ResourceIds.contentList)).getCount() > 0);
        ListView states = activity.findViewById(ResourceIds.contentList);
        int all = states.getCount();
        ((TextView) activity.findViewById(ResourceIds.filterText)).setText("Tex");
        Screen.settle(1);
        assertTrue(states.getCount() < all);
        ((TextView) activity.findViewById(ResourceIds.filterText)).setText("");
        Screen.settle(1);
        assertEquals(all, states.getCount());
        // Back first closes the list. The wait confirms the list view is gone before the education
        // field is edited.
        activity.onBackPressed();
        waitFor(() -> activity.findViewById(ResourceIds.contentList) == null);
        ((TextView) activity.findViewById(ResourceIds.educationField)).setText("");
        activity.onBackPressed();
        Screen.settle(1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((TextView) activity.findViewById(ResourceIds.educationField)).setText("MSN");
        ((TextView) activity.findViewById(ResourceIds.companyNameField)).setText("Tech College");
        // Back on a complete form saves it, and the new entry is listed with the institution
        // joined on.
        activity.onBackPressed();
        assertNotNull(waitForText(screen, "MSN, Tech College"));

        // an employment entry is saved through the history's reply and read back
        waitForText(screen, "Staff Nurse, City Hospital, Still employed, 06/01/2012, Registered Nurses, TX, Austin").performClick();
        waitFor(() -> activity.findViewById(ResourceIds.employmentField) != null);
        ((TextView) activity.findViewById(ResourceIds.employmentField)).setText("Charge Nurse");
        activity.onBackPressed();
        assertNotNull(waitForText(screen, "Charge Nurse, City Hospital, Still employed, 06/01/2012, Registered Nurses, TX, Austin"));

        // Saving finishes the activity with RESULT_OK. waitFor polls isFinishing until that
        // happens.
        waitForText(screen, StringResources.getString(activity, ResourceIds2.save)).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void documentPickedFromTheMarkToApplyBrowserIsUploaded() throws Exception {
        StartActivity start = App.signIn("msmith", "Secret#2");
        // The screen is reached through the dialog navigation callback rather than the menu, and
        // open() checks the request code this path uses.
        start.onDialogNavSupportSelected(31, "");
        ResumeActivity activity = open(start, 5110);
        View screen = activity.findViewById(android.R.id.content);
        waitForText(screen, "Warehouse lead and licensed driver.");

        // The file is written into the activity's cache dir. The chooser intent is then consumed
        // and answered with RESULT_OK and a file URI pointing at it.
        File picked = new File(activity.getCacheDir(), "cv.txt");
        Files.write(picked.toPath(), "Jane Doe, RN".getBytes(StandardCharsets.UTF_8));
        waitForText(screen, StringResources.getString(activity, ResourceIds2.button_open)).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertNotNull(waitForText(screen, "cv.txt"));
    }

    @Test
    public void secondResumeIsChosenItsSkillsEditedAndReadBackThenItIsDeleted() throws Exception {
        StartActivity start = App.signIn("msmith", "Secret#2");
        App.menu(start, "Resumes");
        ResumeActivity activity = choose(start, "Driver resume");
        View screen = activity.findViewById(android.R.id.content);
        waitForText(screen, "Driver resume");

        waitForText(screen, "Skills").performClick();
        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        // The skills editor is found by its current text, with lines joined by a newline, and its
        // whole text is replaced.
        Screen.find(editor.getWindow().getDecorView(), "Forklift\nInventory").setText("Forklift\nPallet jack");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(waitForText(screen, "Pallet jack"));

        waitForText(screen, StringResources.getString(activity, ResourceIds2.delete)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(waitForText(screen, "Warehouse resume"));
        // After the delete, the screen shows the other resume, and id 602 must also be absent from
        // the AppState resume list.
        assertNull(Screen.find(screen, "Driver resume"));
        assertTrue(AppState.getInstance().getResumeData().getResumeList().stream().noneMatch(r -> "602".equals(r.getResumeId())));
    }

    /** A chosen resume that is an uploaded document opens its document in a viewer from its title line. */
    @Test
    public void uploadedResumeChosenFromTheListOpensItsDocument() throws Exception {
        StartActivity start = App.signIn("msmith", "Secret#2");
        App.menu(start, "Resumes");
        ResumeActivity activity = choose(start, "Forklift licence.txt");
        waitForText(activity.findViewById(android.R.id.content), "Forklift licence.txt").performClick();
        // Uses peek rather than get so the intent stays queued for the read below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && Intent.ACTION_VIEW.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
        // the viewer gets the app's FileProvider copy (cache-path "documents") of the document the stub keeps
        Uri document = shadowOf(activity).getNextStartedActivity().getData();
        // The path starts with /documents. The file is then read from the cache dir joined with
        // that path, so the copy must exist there with the stub's text.
        assertEquals("/documents/Forklift licence.txt", document.getPath());
        assertEquals("Mark Smith, licensed forklift operator", Files.readString(new File(activity.getCacheDir(), document.getPath()).toPath()));
    }

    // the resumes screen opened from the menu hands the choice to StartActivity's chooser, on the
    // list it kept; the chosen resume opens
    private static ResumeActivity choose(StartActivity start, String title) throws Exception {
        ShadowActivity.IntentForResult sent = shadowOf(start).getNextStartedActivityForResult();
        ResumeActivity first = Robolectric.buildActivity(ResumeActivity.class, sent.intent).setup().get();
        waitForText(first.findViewById(android.R.id.content), "Warehouse resume");
        waitForText(first.findViewById(android.R.id.content), StringResources.getString(first, ResourceIds2.resumes)).performClick();
        // Tapping the resumes button finishes this first activity at once. Its result code is then
        // handed back to StartActivity, which shows the chooser.
        assertTrue(first.isFinishing());
        shadowOf(start).receiveResult(sent.intent, shadowOf(first).getResultCode(), null);
        ListView chooser = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Items are compared with equals against the title, so an item that is not an equal String
        // never matches.
        for (int i = 0; i < chooser.getCount(); i++) {
            if (title.equals(chooser.getItemAtPosition(i))) chooser.performItemClick(null, i, i);
        }
        return open(start, 5111);
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 300 single settle steps. The assert after the loop makes a condition that is
        // never met fail the test.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Screen.settle(1);
        }
        assertTrue(done.getAsBoolean());
    }

    static View waitForText(View root, String text) throws Exception {
        // The one-element array lets the lambda keep the view it found, since a lambda cannot
        // assign a local. A null is never returned, because waitFor asserts before this method
        // returns.
        View[] found = new View[1];
        waitFor(() -> (found[0] = Screen.find(root, text)) != null);
        return found[0];
    }
}
