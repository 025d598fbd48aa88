/*
 * Robolectric tests that carry a signed-in user from a tapped search result, through the detail
 * screen's apply link, into MobileAppActivity, then read back what the stub job server returned by
 * StubServer.start has stored. pressApply finds the result row by job id and presses the link.
 * apply then builds the application activity from the intent the start activity fired. await polls
 * the activity's modules and accepts any list-style choice dialog on the way. dialogText reads the
 * top dialog and dismisses it, so each check handles the dialog that the step before it raised.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.mobile.questions.MobileQuestionSetFragment;
import app.model.JobHeader;
import app.res.ResourceIds;
import core.StringResources;
import fragments.DetailFragment;
import fragments.ResultsFragment;
import stub.JobServer;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/** A signed-in user applies in the app to a job of the results, from its detail's Apply. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    /** Taps the job's row in the startup results and presses Apply on its detail. */
    private static void pressApply(StartActivity start, String jobId) throws Exception {
        while (shadowOf(start).getNextStartedActivity() != null) continue;
        // The loop above drains intents left over from sign-in, so the intent that apply reads
        // next can only come from this press.
        ListView results = start.getSupportFragmentManager().findFragmentByTag("SearchResultListFG").getView().findViewById(ResourceIds.resultList);
        for (int i = 0; i < results.getCount(); i++) {
            // Rows are matched by job id through the adapter's JobHeader items, not by position,
            // so the test does not depend on the order of results.
            if (jobId.equals(((JobHeader) results.getAdapter().getItem(i)).getJobId())) {
                // A fresh row view from the adapter is passed as the clicked view, so the list's
                // item-click listener fires as it would for a real tap.
                results.performItemClick(results.getAdapter().getView(i, null, results), i, results.getItemIdAtPosition(i));
            }
        }
        // Forty settle steps let the detail screen load before the fragment tagged JobDetailFG is
        // looked up and searched for the link by its visible text.
        Screen.settle(40);
        Screen.find(start.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView(), "How to apply").performClick();
        // This settle gives the press time to fire the application intent or, for staff, to show
        // the message instead.
        Screen.settle(40);
    }

    /** Presses Apply on the job; returns the application. */
    private static MobileAppActivity apply(StartActivity start, String jobId) throws Exception {
        pressApply(start, jobId);
        // Robolectric does not start activities on its own, so the intent is taken from the start
        // activity's shadow.
        Intent intent = shadowOf(start).getNextStartedActivity();
        // setup runs the built activity through create, start and resume, so its first screen is
        // showing when the test gets it.
        return Robolectric.buildActivity(MobileAppActivity.class, intent).setup().get();
    }

    /**
     * Waits for the screen (the application's details open over the results once it is sent),
     * taking the preselected item when a resume or letter choice shows.
     */
    private static void await(MobileAppActivity activity, Class<?> screen) throws Exception {
        // The wait is capped at 200 one-step settles, and hasModule is given the screen class's
        // full name.
        for (int i = 0; i < 200 && !activity.hasModule(screen.getName()); i++) {
            Dialog choice = ShadowDialog.getLatestDialog();
            // Only an AlertDialog with a list view counts as a choice. Its positive button accepts
            // the preselected item, so resume and letter prompts do not stall the wait, while
            // plain message dialogs are left open.
            if (choice instanceof AlertDialog && choice.isShowing() && ((AlertDialog) choice).getListView() != null) {
                ((AlertDialog) choice).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            Screen.settle(1);
        }
        // On a time-out, the failure message lists what is on screen.
        assertTrue(Screen.shown(activity).toString(), activity.hasModule(screen.getName()));
    }

    private static void tap(MobileAppActivity activity, int label) throws Exception {
        // The label is a string resource, so the view is found anywhere in the window by the text
        // it shows.
        Screen.find(activity.getWindow().getDecorView(), activity.getString(label)).performClick();
        // Twenty steps allow for the server round trip that most of these buttons trigger.
        Screen.settle(20);
    }

    /** The text of the dialog on top, which is then closed. */
    private static String dialogText() {
        // The texts are read before the dialog is dismissed, and dismissing it keeps it from
        // covering the taps that follow.
        String text = Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }

    @Test
    public void requiredAnswersAreCheckedThenSentWithTheApplication() throws Exception {
        // The server is started before sign-in so the test can read back what the application
        // posts.
        JobServer server = StubServer.start(RuntimeEnvironment.getApplication());
        // Job 1001 has questions, so the questions fragment is the first screen of the
        // application.
        MobileAppActivity activity = apply(App.signIn("jdoe", "Secret#1"), "1001");
        View questions = activity.getSupportFragmentManager().findFragmentByTag(MobileQuestionSetFragment.class.getName()).getView();
        assertNotNull(Screen.find(questions, "Which nursing license do you hold?"));
        assertNotNull(Screen.find(questions, "Can you work night shifts?"));
        // the question reads larger than its required marker
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        // getTextSize returns pixels, and dividing by scaledDensity gives sp, so the 24 sp
        // question and 12 sp marker checks hold at any display density.
        assertEquals(24f, ((TextView) questions.findViewWithTag("tvApplicationQuestion")).getTextSize() / sp, 0.01f);
        assertEquals(12f, ((TextView) questions.findViewWithTag("tvRequired")).getTextSize() / sp, 0.01f);

        ((EditText) questions.findViewWithTag(1)).setText("RN");
        // The next button is the first child of its layout rather than a view found by text.
        View next = ((ViewGroup) questions.findViewById(ResourceIds.nextButtonLayout)).getChildAt(0);
        next.performClick();
        Screen.settle(1);
        // the night-shift question is required and unanswered
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogText().contains(activity.getString(R.string.msg_required_answers)));
        // No stored application for this user and job shows that the refusal came before anything
        // was sent.
        assertNull(server.getApplication("jdoe", "1001"));

        // Clicking the view tagged tvYes2_2 answers the second question, which the server later
        // shows as QuestionId 2 with Item Yes.
        questions.findViewWithTag("tvYes2_2").performClick();
        next.performClick();
        await(activity, DetailFragment.class);
        // The confirmation names the same resume and cover letter ids that the server is checked
        // for below.
        assertTrue(Screen.shown(activity).toString().contains("with resume 501, cover letter 71 and 3 answers."));

        JSONObject sent = server.getApplication("jdoe", "1001");
        // ResumeId is compared as a string and CoverLetterId as a number, matching how each is
        // read from the JSON.
        assertEquals("501", sent.getString("ResumeId"));
        assertEquals(71, sent.getInt("CoverLetterId"));
        JSONArray answers = sent.getJSONArray("Answers");
        // Answers arrive in question order: first the text typed into the field tagged 1, then the
        // Yes choice.
        assertEquals("RN", answers.getJSONObject(0).getString("Item"));
        assertEquals(2, answers.getJSONObject(1).getInt("QuestionId"));
        assertEquals("Yes", answers.getJSONObject(1).getString("Item"));
    }

    /** The sent application's details: its form updated and handed in, its PDF, a new cover letter. */
    @Test
    public void jobWithoutQuestionsSkipsToTheApplicationAndItsDetails() throws Exception {
        JobServer server = StubServer.start(RuntimeEnvironment.getApplication());
        // Job 1002 has no questions, so await reaches the details without any answers being given.
        MobileAppActivity activity = apply(App.signIn("jdoe", "Secret#1"), "1002");
        await(activity, DetailFragment.class);
        // The Answers array is sent even when empty.
        assertEquals(0, server.getApplication("jdoe", "1002").getJSONArray("Answers").length());

        // the name alone leaves the form lacking entries: the update says so, the submit is refused
        tap(activity, R.string.application_update_form);
        assertTrue(dialogText().contains(activity.getString(R.string.updateHasItemsMessage)));
        tap(activity, R.string.application_submit_form);
        assertTrue(dialogText().contains(activity.getString(R.string.msg_server_error)));
        // Phone and email are found by their label strings and complete the form, so the second
        // update and submit succeed.
        View root = activity.getWindow().getDecorView();
        Screen.find(root, activity.getString(R.string.application_phone)).setText("512-555-0100");
        Screen.find(root, activity.getString(R.string.application_email)).setText("jane@example.com");
        tap(activity, R.string.application_update_form);
        assertTrue(dialogText().contains(activity.getString(R.string.updateCompleteMessage)));
        tap(activity, R.string.application_submit_form);
        // After a successful submit the results module shows the submitted message, followed by
        // the form's saved line.
        await(activity, ResultsFragment.class);
        assertTrue(Screen.shown(activity).contains(activity.getString(R.string.application_submitted) + "\n\nForm saved for Jane Doe"));

        tap(activity, R.string.application_details);
        await(activity, DetailFragment.class);
        tap(activity, R.string.application_pdf);
        Screen.settle(20);
        // The PDF button starts a viewer intent, whose type and content-scheme data are checked
        // rather than the file itself.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().toString().startsWith("content://"));

        Screen.find(root, activity.getString(R.string.application_letter)).setText("I can start next week.");
        tap(activity, R.string.application_letter_save);
        await(activity, ResultsFragment.class);
        // The server's record of the application now carries cover letter id 72 after the new
        // letter is saved.
        assertEquals(72, server.getApplication("jdoe", "1002").getInt("CoverLetterId"));
    }

    /** A session that ends while applying (401) stops the application with one dialog that says so. */
    @Test
    public void endedSessionStopsTheApplicationWithOneDialog() throws Exception {
        MobileAppActivity activity = apply(App.signIn("msmith", "Secret#2"), "1001");
        // The centre selection saved for the activity is cleared before the answers are given.
        StringResources.CenterSelectionStore.clear(activity);
        View questions = activity.getSupportFragmentManager().findFragmentByTag(MobileQuestionSetFragment.class.getName()).getView();
        ((EditText) questions.findViewWithTag(1)).setText("RN");
        questions.findViewWithTag("tvYes2_2").performClick();
        ((ViewGroup) questions.findViewById(ResourceIds.nextButtonLayout)).getChildAt(0).performClick();
        // Forty steps let the failing send and every dialog it raises appear before they are
        // counted.
        Screen.settle(40);
        List<Dialog> shown = new ArrayList<>();
        // getShownDialogs keeps every dialog ever shown, so only those still showing are counted.
        // Exactly one must remain, and it must carry the sign-in-required message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) shown.add(dialog);
        }
        assertEquals(1, shown.size());
        assertTrue(Screen.texts(shown.get(0).getWindow().getDecorView()).contains(activity.getString(R.string.msg_sign_in_required)));
    }

    /** Staff apply elsewhere: Apply tells them so (message 80) and opens no application. */
    @Test
    public void staffIsToldWhereToApply() throws Exception {
        StartActivity start = App.signIn("staff", "Secret#4");
        // pressApply is used instead of apply because no application intent is expected. Since
        // pressApply drained earlier intents first, the null check below proves this press started
        // nothing.
        pressApply(start, "1001");
        assertTrue(Screen.shown(start).contains(start.getString(R.string.msg_apply_staff)));
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
