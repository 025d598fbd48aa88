package com.dranetro.common.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.res.ResourceIds;
import core.IntentRouter;
import core.StringResources;
import http.HttpResponse;
import response.VosLoginResponse;
import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResumeActivityTest {

    @Test
    public void signedInUserAddsAnEducationEntryThatTheStubKeepsAndSavesTheResume() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.start(context);
        signIn(context, "tok-jdoe-0001");

        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openResumes(start, 40);
        ShadowActivity.IntentForResult sent = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(5111, sent.requestCode);
        ResumeActivity activity = Robolectric.buildActivity(ResumeActivity.class, sent.intent).setup().get();
        View screen = activity.findViewById(android.R.id.content);
        assertNotNull(waitForText(screen, "BSN, State University, 05/2012, USA, TX, Austin"));

        waitForText(screen, "Education").performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG") != null
                && activity.findViewById(ResourceIds.educationField) != null);
        // the degree is required: leaving without it keeps the form open
        activity.onBackPressed();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((TextView) activity.findViewById(ResourceIds.educationField)).setText("MSN");
        ((TextView) activity.findViewById(ResourceIds.companyNameField)).setText("Tech College");
        activity.onBackPressed();
        // saved on its own, then read back from the stub
        assertNotNull(waitForText(screen, "MSN, Tech College"));

        waitForText(screen, StringResources.getString(activity, app.res.ResourceIds2.save)).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pickedDocumentIsUploadedAsAResume() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.start(context);
        signIn(context, "tok-msmith-0002");
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openBrowserResumes(start, 40);
        ShadowActivity.IntentForResult sent = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(5110, sent.requestCode);
        ResumeActivity activity = Robolectric.buildActivity(ResumeActivity.class, sent.intent).setup().get();
        View screen = activity.findViewById(android.R.id.content);
        waitForText(screen, "Warehouse lead and licensed driver.");

        File picked = new File(context.getCacheDir(), "cv.txt");
        Files.write(picked.toPath(), "Jane Doe, RN".getBytes(StandardCharsets.UTF_8));
        activity.onActivityResult(4001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // shown once the stub took it and the resumes were loaded again
        assertNotNull(waitForText(screen, "cv.txt"));
    }

    private static void signIn(Context context, String token) {
        HttpResponse http = new HttpResponse();
        http.setStatusCode(200);
        http.setBody("{\"Id\":\"1\",\"Registered\":true,\"Session\":{\"SessionId\":\"S0001\",\"Token\":\"" + token + "\",\"Roles\":[1]}}");
        VosLoginResponse login = VosLoginResponse.fromHttpResponse(http);
        login.parse();
        StringResources.CenterSelectionStore.saveLogin(context, login, System.currentTimeMillis(), 2);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View waitForText(View root, String text) throws Exception {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(root, text)) != null);
        return found[0];
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
