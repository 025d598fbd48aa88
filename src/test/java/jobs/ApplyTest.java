package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dranetro.common.ui.activities.MobileAppActivity;
import com.dranetro.common.ui.activities.StartActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.mobile.questions.MobileQuestionSetFragment;
import app.model.JobHeader;
import app.res.ResourceIds;
import core.AppState;
import fragments.ResultsFragment;
import stub.JobServer;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/** J16: a signed-in user applies in the app to a job of the results, from its detail's Apply. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTest {

    /** Opens the job's detail from the startup results and presses Apply; returns the application. */
    private static MobileAppActivity apply(StartActivity start, String jobId) throws Exception {
        for (Object job : AppState.getInstance().getSearchResponse().getJobs()) {
            if (jobId.equals(((JobHeader) job).getJobId())) start.requestJobHeaderData(39, (JobHeader) job);
        }
        Screen.settle(40);
        Screen.find(start.getSupportFragmentManager().findFragmentByTag("JobDetailFG").getView(), "How to apply").performClick();
        Screen.settle(40);
        Intent intent = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(MobileAppActivity.class, intent).setup().get();
    }

    private static void awaitResults(MobileAppActivity activity) throws Exception {
        for (int i = 0; i < 100 && !activity.hasModule(ResultsFragment.class.getName()); i++) {
            Screen.settle(1);
        }
        assertTrue(activity.hasModule(ResultsFragment.class.getName()));
    }

    @Test
    public void requiredAnswersAreCheckedThenSentWithTheApplication() throws Exception {
        JobServer server = StubServer.start(RuntimeEnvironment.getApplication());
        MobileAppActivity activity = apply(App.signIn("jdoe", "Secret#1"), "1001");
        View questions = activity.getSupportFragmentManager().findFragmentByTag(MobileQuestionSetFragment.class.getName()).getView();
        assertNotNull(Screen.find(questions, "Which nursing license do you hold?"));
        assertNotNull(Screen.find(questions, "Can you work night shifts?"));

        ((EditText) questions.findViewWithTag(1)).setText("RN");
        View next = ((ViewGroup) questions.findViewById(ResourceIds.nextButtonLayout)).getChildAt(0);
        next.performClick();
        Screen.settle(1);
        // the night-shift question is required and unanswered
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.getApplication("jdoe", "1001"));

        ShadowDialog.getLatestDialog().dismiss();
        questions.findViewWithTag("tvYes2_2").performClick();
        next.performClick();
        awaitResults(activity);

        JSONObject sent = server.getApplication("jdoe", "1001");
        assertEquals("501", sent.getString("ResumeId"));
        assertEquals(71, sent.getInt("CoverLetterId"));
        JSONArray answers = sent.getJSONArray("Answers");
        assertEquals("RN", answers.getJSONObject(0).getString("Item"));
        assertEquals(2, answers.getJSONObject(1).getInt("QuestionId"));
        assertEquals("Yes", answers.getJSONObject(1).getString("Item"));
    }

    @Test
    public void jobWithoutQuestionsSkipsToTheApplication() throws Exception {
        JobServer server = StubServer.start(RuntimeEnvironment.getApplication());
        awaitResults(apply(App.signIn("jdoe", "Secret#1"), "1002"));
        assertEquals(0, server.getApplication("jdoe", "1002").getJSONArray("Answers").length());
    }
}
