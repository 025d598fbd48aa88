/*
 * Runs StartActivity through its entry paths against the stub server: first start and location
 * permission, manual and remembered sign-in, offline and device-lock sign-in, certificate
 * checking, the menu without a session, sign-out and expiry. Tests start the app with App.start,
 * App.signIn or a Robolectric ActivityController. The controller lets a test destroy one activity
 * and build another, so stored credentials carry over between them. Outcomes are read from the
 * latest alert's texts, from whether LoginFragment is attached, and from
 * StringResources.CenterSelectionStore. Stub settings, the default SSL factory and the device
 * location are changed only for one test: they are put back in finally blocks or the @After
 * method.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.dranetro.common.ui.activities.R;
import com.dranetro.common.ui.activities.StartActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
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
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import app.certificates.SsoManager;

import core.AppConfig;
import core.AppState;
import core.StringResources;
import screens.LoginFragment;
import stub.JobServer;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/** The start, sign in, remember me, offline start, sign out and expiry, from StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static boolean hasLogin(StartActivity activity) {
        // LoginFragment is registered under its class name as the tag, so its presence tells
        // whether the login screen is showing.
        return activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getName()) != null;
    }

    private static List<String> dialogTexts() {
        // The newest dialog must still be showing, so a message that was already dismissed fails
        // here instead of being read.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return Screen.texts(dialog.getWindow().getDecorView());
    }

    private static void signInByHand(StartActivity activity, String user, String password) throws Exception {
        // The fields and the button are found by their resource strings. The 120-step settle
        // covers the sign-in request and whatever screen follows it.
        Screen.find(activity.getWindow().getDecorView(), activity.getString(R.string.user_name)).setText(user);
        Screen.find(activity.getWindow().getDecorView(), activity.getString(R.string.password)).setText(password);
        Screen.find(activity.getWindow().getDecorView(), activity.getString(R.string.sign_in)).performClick();
        Screen.settle(120);
    }

    private static void signOut(StartActivity activity) throws Exception {
        App.menu(activity, activity.getString(R.string.sign_out));
        assertTrue(dialogTexts().contains(activity.getString(R.string.msg_sign_out_confirm)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.settle(60);
    }

    @Test
    public void startShowsLoginAfterConfiguration() throws Exception {
        StartActivity activity = App.start();
        // By the time App.start returns, the configuration has loaded and the login screen is up.
        assertTrue(AppConfig.getInstance().isConfigured());
        assertTrue(hasLogin(activity));
        assertNotNull(Screen.find(activity.getWindow().getDecorView(), activity.getString(R.string.sign_in)));
        Screen.find(activity.getWindow().getDecorView(), activity.getString(R.string.login_services_title)).performClick();
        Screen.settle(1);
        assertTrue(dialogTexts().contains(activity.getString(R.string.user_support)));
    }

    @Test
    public void serverUnavailableKeepsLoginAndShowsNotice() throws Exception {
        // The stub answers in maintenance mode, and the finally block switches it back so later
        // tests sign in normally.
        StubServer.start(RuntimeEnvironment.getApplication()).setMaintenance(true);
        try {
            // the configuration falls back to the built-in one; the sign-in then meets the 503
            StartActivity activity = App.start();
            assertTrue(hasLogin(activity));
            signInByHand(activity, "jdoe", "Secret#1");
            assertTrue(dialogTexts().contains(activity.getString(R.string.msg_service_unavailable)));
            // The unavailable notice leaves no signed-in state behind.
            assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
        } finally {
            StubServer.start(RuntimeEnvironment.getApplication()).setMaintenance(false);
        }
    }

    @Test
    public void signInReachesResultsAndWrongPasswordIsRefused() throws Exception {
        StartActivity activity = App.start();
        // Empty fields get the sign-in-required message and stay on the login screen.
        signInByHand(activity, "", "");
        assertTrue(dialogTexts().contains(activity.getString(R.string.msg_sign_in_required)));
        assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
        signInByHand(activity, "jdoe", "wrong");
        // A wrong password gets the message that points to the web site, and the user stays signed
        // out.
        assertTrue(dialogTexts().contains(activity.getString(R.string.msg_sign_in_on_web)));
        assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
        assertTrue(hasLogin(activity));
        // Open shows the agency's site
        while (shadowOf(activity).getNextStartedActivity() != null) continue;
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.settle(1);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The site opened is the stub's base URL plus this careers path.
        assertEquals(StubServer.start(activity).getBaseUrl() + "/careers/vosnet/Default.aspx", site.getDataString());

        activity = App.signIn("jdoe", "Secret#1");
        assertTrue(StringResources.CenterSelectionStore.isRegistered(activity));
        assertFalse(hasLogin(activity));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SearchResultListFG"));
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).toString().contains("10 jobs"));
    }

    @Test
    public void rememberedUserGoesOnAndAnotherIsAsked() throws Exception {
        List<String> signIns = StubServer.start(RuntimeEnvironment.getApplication()).getSignIns();
        // The stub's sign-in list grows over the whole run, so only the entries added after this
        // size are compared.
        int before = signIns.size();
        StartActivity activity = App.signIn("msmith", "Secret#2");
        assertTrue(StringResources.CenterSelectionStore.getCredentials(activity).isRemembered());
        signOut(activity);
        signInByHand(activity, "msmith", "Secret#2");
        // After signing out, signing in again as the remembered user goes through with no extra
        // prompt.
        assertFalse(hasLogin(activity));
        signOut(activity);
        signInByHand(activity, "staff", "Secret#4");
        // A different user gets a prompt naming both the remembered user and the one signing in.
        // The positive button continues as the new user, whose token then holds the session.
        assertTrue(dialogTexts().contains("This device remembers Mark Smith. Continue as Sam Staff?"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(120);
        assertEquals("tok-staff-0004", StringResources.CenterSelectionStore.getUserSession(activity).getToken());
        // Exactly three sign-ins reach the server: App.signIn, the manual one, and the one after
        // the prompt.
        assertEquals(Arrays.asList("msmith", "msmith", "staff"), signIns.subList(before, signIns.size()));
    }

    /** The showing alert on top (a busy indicator may have been shown after it). */
    private static AlertDialog shownAlert() {
        // Scans from the newest shown dialog backwards and returns null if no AlertDialog is
        // showing, in which case alertTexts fails with a NullPointerException.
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
        // Makes sure the stub is running before the activity is built. The controller is returned
        // so the caller can pause, stop and destroy it as if the app were closed.
        StubServer.start(RuntimeEnvironment.getApplication());
        ActivityController<StartActivity> app = Robolectric.buildActivity(StartActivity.class).setup();
        Screen.settle(60);
        signInByHand(app.get(), "jdoe", "Secret#1");
        // A manual sign-in is followed by the Remember me alert, and its positive button stores
        // the pair.
        assertTrue(alertTexts().contains(app.get().getString(R.string.remember_me)));
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(120);
        return app;
    }

    @Test
    public void rememberedUserIsSignedInAgainOrForgottenAndDeviceLockKeepsTheSession() throws Exception {
        // The first activity is fully torn down. The next one can only know the user from stored
        // credentials.
        signInRemembered().pause().stop().destroy();
        List<String> signIns = StubServer.start(RuntimeEnvironment.getApplication()).getSignIns();
        int before = signIns.size();
        ActivityController<StartActivity> app = Robolectric.buildActivity(StartActivity.class).setup();
        Screen.settle(60);
        StartActivity activity = app.get();
        assertTrue(hasLogin(activity));
        assertTrue(alertTexts().contains(activity.getString(R.string.remember_me_message)));
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(120);
        assertFalse(hasLogin(activity));
        // Accepting the remember-me prompt signs in again without typing, and the stub records
        // exactly one more sign-in.
        assertEquals(before + 1, signIns.size());
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).toString().contains("10 jobs"));

        Intent keyguard = new Intent("android.app.action.CONFIRM_DEVICE_CREDENTIAL");
        // A device-credential result of RESULT_OK with request code 31131 leaves the existing
        // session token unchanged.
        activity.startActivityForResult(keyguard, 31131);
        shadowOf(activity).receiveResult(keyguard, android.app.Activity.RESULT_OK, null);
        Screen.settle(20);
        assertEquals("tok-jdoe-0001", StringResources.CenterSelectionStore.getUserSession(activity).getToken());

        // Cancel on the prompt forgets the remembered pair
        app.pause().stop().destroy();
        activity = App.start();
        assertTrue(alertTexts().contains(activity.getString(R.string.remember_me_message)));
        // The negative button on the prompt clears the stored user name.
        shownAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.settle(1);
        assertNull(StringResources.CenterSelectionStore.getCredentials(activity).getUserName());
    }

    @Test
    public void offlineModeSignsInWithTheRememberedPasswordOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With offlineEnabled on, the stub's configuration lets the app offer offline mode after a
        // remembered sign-in. The finally block turns it off again.
        StubServer.start(context).setConfiguration("offlineEnabled", true);
        try {
            ActivityController<StartActivity> online = signInRemembered();
            assertTrue(alertTexts().contains(context.getString(R.string.offline_mode_message)));
            shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(5);
            // Accepting offline mode is confirmed with its own message before the online activity
            // is destroyed.
            assertTrue(alertTexts().contains(context.getString(R.string.msg_offline_enabled)));
            online.pause().stop().destroy();

            // A null active network makes the next start run as if there were no connection.
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            StartActivity activity = App.start();
            // no fingerprint here: Try again, then Try again on "sign in with your user name and password"
            assertTrue(alertTexts().contains(context.getString(R.string.fingerprint_retry_message)));
            shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(5);
            shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(5);
            signInByHand(activity, "jdoe", "wrong");
            // Offline, a wrong password gets the offline failure message and the login screen
            // stays.
            assertTrue(alertTexts().contains(context.getString(R.string.msg_offline_login_failed)));
            shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(hasLogin(activity));
            signInByHand(activity, "jdoe", "Secret#1");
            // The remembered password signs in offline and the menu fragment opens.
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
        // stub.dir is set only while JobServer.start runs and is cleared right after, so other
        // servers keep their usual keystore.
        System.setProperty("stub.dir", dir.toString());
        JobServer other = JobServer.start(0);
        System.clearProperty("stub.dir");
        // The JVM's default factory is swapped for one whose trust manager accepts any chain. This
        // way the handshake does not fail first and the app reaches its own certificate check. The
        // saved factory is restored in finally.
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        SSLContext trustAll = SSLContext.getInstance("TLS");
        trustAll.init(null, new TrustManager[] {new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) { }
            public void checkServerTrusted(X509Certificate[] chain, String type) { }
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(trustAll.getSocketFactory());
        try {
            // Pointing base_url at the second server makes the new activity connect there.
            SsoManager.savePreference(RuntimeEnvironment.getApplication(), "base_url", other.getBaseUrl());
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            Screen.settle(60);
            AlertDialog error = null;
            // Every shown dialog is scanned for the "Certificate Error" title, and the last match
            // is kept. If none is found, error stays null and the click below fails.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && "Certificate Error".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                    error = (AlertDialog) dialog;
                }
            }
            // in production the app closes
            error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(1);
            // The positive button on the certificate error finishes the activity.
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
        // RESULT_CANCELED from the device-credential screen gives the fingerprint-failed message.
        shadowOf(activity).receiveResult(keyguard, android.app.Activity.RESULT_CANCELED, null);
        Screen.settle(5);
        assertTrue(dialogTexts().contains(activity.getString(R.string.msg_fingerprint_failed)));

        activity.startActivityForResult(keyguard, 31131);
        shadowOf(activity).receiveResult(keyguard, android.app.Activity.RESULT_OK, null);
        Screen.settle(20);
        // RESULT_OK starts a local session: the user counts as registered, the menu opens and the
        // login screen is gone.
        assertTrue(StringResources.CenterSelectionStore.isRegistered(activity));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG"));
        assertFalse(hasLogin(activity));
    }

    @Test
    public void offlineStartWithoutOfflineModeIsUnavailable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no network and offline mode not enabled, the start ends in the app-closing message
        // and nobody is signed in.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity activity = App.start();
        assertTrue(dialogTexts().contains(activity.getString(R.string.msg_app_closing)));
        assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
    }

    @Test
    public void signOutAndExpiryReturnToLogin() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        List<String> signOuts = StubServer.start(activity).getSignOuts();
        // Only entries added after this size are checked, since the stub keeps every sign-out
        // recorded during the run.
        int before = signOuts.size();
        signOut(activity);
        assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
        assertTrue(hasLogin(activity));
        assertEquals(before + 1, signOuts.size());
        // A sign-out that goes through reaches the server once, recorded under the user's name.
        assertEquals("jdoe", signOuts.get(before));
        // an employer's sign-out is confirmed and reaches the server as well
        activity = App.signIn("employer", "Secret#5");
        signOuts = StubServer.start(activity).getSignOuts();
        signOut(activity);
        assertTrue(hasLogin(activity));
        assertEquals("employer", signOuts.get(signOuts.size() - 1));

        activity = App.signIn("jdoe", "Secret#1");
        Intent intent = new Intent(activity, StartActivity.class);
        activity.startActivityForResult(intent, 1);
        // A result with code 10010 delivered to the signed-in activity ends the session and brings
        // back the login screen.
        shadowOf(activity).receiveResult(intent, 10010, null);
        Screen.settle(60);
        assertFalse(StringResources.CenterSelectionStore.isLoggedIn(activity));
        assertTrue(hasLogin(activity));
    }

    /** A menu opened without a session offers only the options that act without one; its Sign in opens the small login form. */
    @Test
    public void menuWithoutSessionSignsInOnTheSmallForm() throws Exception {
        StartActivity activity = App.signIn("jdoe", "Secret#1");
        // Clearing the store removes the session while the app menu stays reachable.
        StringResources.CenterSelectionStore.clear(activity);
        App.menu(activity, activity.getString(R.string.sign_in));
        View mini = activity.getSupportFragmentManager().findFragmentByTag("MiniLoginFG").getView();
        Screen.find(mini, activity.getString(R.string.sign_in)).performClick();
        Screen.settle(1);
        // Signing in on the small form with empty fields gives the same sign-in-required message
        // as the full form.
        assertTrue(dialogTexts().contains(activity.getString(R.string.msg_sign_in_required)));
        // the password field has room to be typed into
        assertTrue(Screen.find(mini, activity.getString(R.string.password)).getWidth() > 0);
        // a deleted character leaves text in the field, so its clear icon stays
        EditText user = mini.findViewById(app.res.ResourceIds.etUserName);
        user.requestFocus();
        user.setText("jdoe");
        // Deleting the range 3 to 4 of "jdoe" leaves "jdo", so the field is not empty and its
        // clear icon must stay visible.
        user.getText().delete(3, 4);
        assertEquals(View.VISIBLE, mini.findViewById(app.res.ResourceIds.ivClearUserName).getVisibility());
        List<String> rows = Screen.texts(activity.getSupportFragmentManager().findFragmentByTag("AppMenuFG").getView());
        assertTrue(rows.contains("Favorites") && rows.contains("Quick registration"));
        // Without a session, the menu offers Favorites and Quick registration but none of the
        // options that need an account.
        assertFalse(rows.contains("Resumes") || rows.contains("Weekly certification") || rows.contains(activity.getString(R.string.sign_out)));
        // the menu button closes the open menu
        activity.findViewById(app.res.ResourceIds.menuButton).performClick();
        Screen.settle(2);
        // A second press of the menu button closes the menu module.
        assertFalse(activity.hasModule("AppMenuFG"));
    }

    /** The first start asks for the location; the granted fix is stored, the startup search looks there and the map shows its first job. */
    @Test
    public void firstStartAsksForLocationAndTheStartupSearchUsesIt() throws Exception {
        StartActivity activity = App.start();
        // On first start the activity requests a permission with code 4114. The grant is then
        // recorded on the application and delivered by calling onRequestPermissionsResult
        // directly.
        assertEquals(4114, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(4114, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_GRANTED});
        fix(activity, 32.7767, -96.797);
        // The Dallas fix given after the grant is stored as the session's user location.
        assertEquals(32.7767, AppState.getSession().getUserLocation().getLatitude(), 1e-4);

        signInByHand(activity, "jdoe", "Secret#1");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(120);
        // The startup search looks around the stored Dallas fix and finds the two Dallas jobs.
        assertTrue(Screen.texts(activity.getWindow().getDecorView()).contains("2 jobs with 2 openings are waiting for you."));
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag("SupportMapFragment")).getMapAsync(m -> map[0] = m);
        Screen.settle(1);
        assertEquals(32.7767, map[0].getCameraPosition().target.latitude, 1e-4);
        assertEquals(-96.797, map[0].getCameraPosition().target.longitude, 1e-4);
    }

    /** With the location already allowed, the first start listens at once and asks nothing. */
    @Test
    public void firstStartWithLocationAllowedListens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartActivity activity = App.start();
        // With the permission already granted, the activity starts listening without requesting
        // anything.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        fix(activity, 29.4241, -98.4936);
        assertEquals(29.4241, AppState.getSession().getUserLocation().getLatitude(), 1e-4);
    }

    private static void fix(StartActivity activity, double latitude, double longitude) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix is stamped with the current time, and the settle lets the app's location
        // listener handle it before the session is checked.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Screen.settle(2);
    }

    /** The device location is kept for the session: start each test without it. */
    @After
    public void forgetLocation() {
        // Clearing the session's location keeps a fix from one test out of the next test's first
        // start.
        AppState.getSession().setUserLocation(null);
    }
}
