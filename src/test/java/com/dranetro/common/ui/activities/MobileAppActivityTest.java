package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiRequests;
import app.certificates.ApiClient;
import app.mobile.questions.MobileQuestionSetFragment;
import app.model.ExpandableResearchItem;
import app.network.LoginRequest;
import app.res.ResourceIds;
import applyresponses.ApplyResponse;
import core.IntentRouter;
import core.StringResources;
import fragments.ResultsFragment;
import response.VosLoginResponse;
import stub.JobServer;
import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MobileAppActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private JobServer server;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start(context);
        LoginRequest login = ApiRequests.createLaunchRequest(context, "jdoe", "Secret#1");
        VosLoginResponse response = VosLoginResponse.fromHttpResponse(ApiClient.post(login, login.getData()));
        response.parse();
        StringResources.CenterSelectionStore.saveLogin(context, response, System.currentTimeMillis(), 2);
    }

    /** The application for a job as R.SessionActivity.doMobileApply fetches it, opened by IntentRouter. */
    private MobileAppActivity apply(String jobId) throws Exception {
        ExpandableResearchItem job = ExpandableResearchItem.fromJson(new JSONObject().put("JobId", jobId).put("JobSource", "VOS"));
        ApplyResponse response = ApplyResponse.fromResponse(ApiClient.execute(ApiRequests.getApplicationRequest(context, job), true));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.startMobileApply(caller, response, 56, "U0001");
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(MobileAppActivity.class, intent).setup().get();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void awaitResults(MobileAppActivity activity) throws Exception {
        for (int i = 0; i < 200 && !activity.hasModule(ResultsFragment.class.getName()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void requiredAnswersAreCheckedThenSentWithTheApplication() throws Exception {
        MobileAppActivity activity = apply("1001");
        View questions = activity.getSupportFragmentManager().findFragmentByTag(MobileQuestionSetFragment.class.getName()).getView();
        assertNotNull(findText(questions, "Which nursing license do you hold?"));
        assertNotNull(findText(questions, "Can you work night shifts?"));

        ((EditText) questions.findViewWithTag(1)).setText("RN");
        View next = ((ViewGroup) questions.findViewById(ResourceIds.nextButtonLayout)).getChildAt(0);
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the night-shift question is required and unanswered
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.getApplication("jdoe", "1001"));

        ShadowDialog.getLatestDialog().dismiss();
        questions.findViewWithTag("tvYes2_2").performClick();
        next.performClick();
        awaitResults(activity);

        assertTrue(activity.hasModule(ResultsFragment.class.getName()));
        JSONObject sent = server.getApplication("jdoe", "1001");
        assertEquals("501", sent.getString("ResumeId"));
        assertEquals(71, sent.getInt("CoverLetterId"));
        JSONArray answers = sent.getJSONArray("Answers");
        assertEquals(1, answers.getJSONObject(0).getInt("QuestionId"));
        assertEquals("RN", answers.getJSONObject(0).getString("Item"));
        assertEquals(2, answers.getJSONObject(1).getInt("QuestionId"));
        assertEquals("Yes", answers.getJSONObject(1).getString("Item"));
    }

    @Test
    public void jobWithoutQuestionsSkipsToTheApplication() throws Exception {
        MobileAppActivity activity = apply("1002");
        awaitResults(activity);

        assertTrue(activity.hasModule(ResultsFragment.class.getName()));
        assertEquals(0, server.getApplication("jdoe", "1002").getJSONArray("Answers").length());
    }
}
