package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dranetro.common.ui.activities.R;
import com.dranetro.common.ui.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.certificates.SsoManager;

import core.AppConfig;
import core.StringResources;
import screens.LoginFragment;
import stub.JobServer;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/** J1-J5: the start, sign in, remember me, offline start, sign out and expiry, from StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static boolean hasLogin(StartActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) != null;
    }

    private static List<String> dialogTexts() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return Screen.texts(dialog.getWindow().getDecorView());
    }

    private static void signInByHand(StartActivity activity, String user, String password) throws Exception {
        Screen.find(activity.getWindow().getDecorView(), activity.getString(R.string.user_name)).setText(user);
        Screen.find(activity.getWindow().getDecorView(), activity.getString(R.string.password)).setText(password);
        Screen.find(activity.getWindow().getDecorView(), activity.getString(R.string.sign_in)).performClick();
        Screen.settle(120);
    }

    private static void signOut(StartActivity activity) throws Exception {
        activity.onMenuItemSelected(0, 1);
        Screen.settle(5);
        assertTrue(dialogTexts().contains(activity.getString(R.string.msg_sign_out_confirm)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.settle(60);
    }

    @Test
    public void startShowsLoginAfterConfiguration() throws Exception {
        StartActivity activity = App.start();
        assertTrue(AppConfig.getInstance().isConfigured());
        assertTrue(hasLogin(activity));
        assertNotNull(Screen.find(activity.getWindow().getDecorView(), activity.getString(R.string.sign_in)));
    }

    @Test
    public void serverUnavailableKeepsLoginAndShowsNotice() throws Exception {
        StubServer.start(RuntimeEnvironment.getApplication()).setMaintenance(true);
        try {
            // the configuration falls back to the built-in one; the sign-in then meets the 503
            StartActivity activity = App.start();
            assertTrue(hasLogin(activity));
            signInByHand(activity, "jdoe", "Secret#1");
            assertTrue(dialogTexts().contains(activity.getString(R.string.msg_service_unavailable)));
            assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
        } finally {
            StubServer.start(RuntimeEnvironment.getApplication()).setMaintenance(false);
        }
    }

    @Test
    public void signInReachesResultsAndWrongPasswordIsRefused() throws Exception {
        StartActivity activity = App.start();
        signInByHand(activity, "jdoe", "wrong");
        assertTrue(dialogTexts().contains(activity.getString(R.string.msg_sign_in_on_web)));
        assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
        assertTrue(hasLogin(activity));

        activity = App.signIn("jdoe", "Secret#1");
        assertTrue(StringResources.CenterSelectionStore.isRegistered(activity));
        assertFalse(hasLogin(activity));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SearchResultListFG"));
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).toString().contains("10 jobs"));
    }

    @Test
    public void rememberedUserGoesOnAndAnotherIsAsked() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        assertTrue(StringResources.CenterSelectionStore.getCredentials(activity).isRemembered());
        signOut(activity);
        signInByHand(activity, "jdoe", "Secret#1");
        assertFalse(hasLogin(activity));
        signOut(activity);
        signInByHand(activity, "msmith", "Secret#2");
        assertTrue(dialogTexts().contains("This device remembers Jane Doe. Continue as Mark Smith?"));
    }

    /** The showing alert on top (a busy indicator may have been shown after it). */
    private static AlertDialog shownAlert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) return (AlertDialog) dialogs.get(i);
        }
        return null;
    }

    private static List<String> alertTexts() {
        return Screen.texts(shownAlert().getWindow().getDecorView());
    }

    /** Signs in as jdoe and accepts the sign-in options with Remember me ticked. */
    private static ActivityController<StartActivity> signInRemembered() throws Exception {
        StubServer.start(RuntimeEnvironment.getApplication());
        ActivityController<StartActivity> app = Robolectric.buildActivity(StartActivity.class).setup();
        Screen.settle(60);
        signInByHand(app.get(), "jdoe", "Secret#1");
        assertTrue(alertTexts().contains(app.get().getString(R.string.remember_me)));
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(120);
        return app;
    }

    @Test
    public void rememberedUserIsSignedInAgainAndDeviceLockKeepsTheSession() throws Exception {
        signInRemembered().pause().stop().destroy();
        StartActivity activity = App.start();
        assertTrue(hasLogin(activity));
        assertTrue(alertTexts().contains(activity.getString(R.string.remember_me_message)));
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(120);
        assertFalse(hasLogin(activity));
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).toString().contains("10 jobs"));

        Intent keyguard = new Intent("android.app.action.CONFIRM_DEVICE_CREDENTIAL");
        activity.startActivityForResult(keyguard, 31131);
        shadowOf(activity).receiveResult(keyguard, android.app.Activity.RESULT_OK, null);
        Screen.settle(20);
        assertEquals("tok-jdoe-0001", StringResources.CenterSelectionStore.getUserSession(activity).getToken());
    }

    @Test
    public void offlineModeSignsInWithTheRememberedPasswordOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubServer.start(context).setConfiguration("offlineEnabled", true);
        try {
            ActivityController<StartActivity> online = signInRemembered();
            assertTrue(alertTexts().contains(context.getString(R.string.offline_mode_message)));
            shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(5);
            assertTrue(alertTexts().contains(context.getString(R.string.msg_offline_enabled)));
            online.pause().stop().destroy();

            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            StartActivity activity = App.start();
            // no fingerprint here: Try again, then Try again on "sign in with your user name and password"
            assertTrue(alertTexts().contains(context.getString(R.string.fingerprint_retry_message)));
            shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(5);
            shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(5);
            signInByHand(activity, "jdoe", "wrong");
            assertTrue(alertTexts().contains(context.getString(R.string.msg_offline_login_failed)));
            shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(hasLogin(activity));
            signInByHand(activity, "jdoe", "Secret#1");
            assertFalse(hasLogin(activity));
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG"));
        } finally {
            StubServer.start(context).setConfiguration("offlineEnabled", false);
        }
    }

    @Test
    public void certificateMismatchShowsCertificateError() throws Exception {
        // a server whose certificate is not the pinned one
        Path dir = Files.createTempDirectory("otherstub");
        Files.createSymbolicLink(dir.resolve("data"), new File("stubs/server/data").getAbsoluteFile().toPath());
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "other", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", dir.resolve("stub.p12").toString(),
                "-storepass", "changeit", "-keypass", "changeit").inheritIO().start().waitFor();
        System.setProperty("stub.dir", dir.toString());
        JobServer other = JobServer.start(0);
        System.clearProperty("stub.dir");
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext trustAll = SSLContext.getInstance("TLS");
        trustAll.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) { }
            public void checkServerTrusted(X509Certificate[] chain, String type) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(trustAll.getSocketFactory());
        try {
            SsoManager.savePreference(RuntimeEnvironment.getApplication(), "base_url", other.getBaseUrl());
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            Screen.settle(60);
            AlertDialog error = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && "Certificate Error".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                    error = (AlertDialog) dialog;
                }
            }
            // in production the app closes
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(1);
            assertTrue(activity.isFinishing());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
            other.stop();
        }
    }

    @Test
    public void deviceLockConfirmStartsLocalSessionOrRefuses() throws Exception {
        StartActivity activity = App.start();
        Intent keyguard = new Intent("android.app.action.CONFIRM_DEVICE_CREDENTIAL");
        activity.startActivityForResult(keyguard, 31131);
        shadowOf(activity).receiveResult(keyguard, android.app.Activity.RESULT_CANCELED, null);
        Screen.settle(5);
        assertTrue(dialogTexts().contains(activity.getString(R.string.msg_fingerprint_failed)));

        activity.startActivityForResult(keyguard, 31131);
        shadowOf(activity).receiveResult(keyguard, android.app.Activity.RESULT_OK, null);
        Screen.settle(20);
        assertTrue(StringResources.CenterSelectionStore.isRegistered(activity));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG"));
        assertFalse(hasLogin(activity));
    }

    @Test
    public void offlineStartWithoutOfflineModeIsUnavailable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity activity = App.start();
        assertTrue(dialogTexts().contains(activity.getString(R.string.msg_app_closing)));
        assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
    }

    @Test
    public void signOutAndExpiryReturnToLogin() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        signOut(activity);
        assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
        assertTrue(hasLogin(activity));

        activity = App.signIn("jdoe", "Secret#1");
        Intent intent = new Intent(activity, StartActivity.class);
        activity.startActivityForResult(intent, 1);
        shadowOf(activity).receiveResult(intent, 10010, null);
        Screen.settle(60);
        assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
        assertTrue(hasLogin(activity));
    }
}
