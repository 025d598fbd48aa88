/*
 * Runs the web module as StartActivity opens it under Robolectric, against the stub server's
 * pages, and checks the results it sends back to StartActivity. Each test first does something in
 * StartActivity: a session action, a Services row or a menu row. The helper open then picks up the
 * activity started for a result, checks its request code and builds WrappedActivity from that
 * intent. Robolectric's WebView loads nothing, so the tests fetch the stub pages themselves and
 * call the WebViewClient and the page's JavaScript bridge by hand. Where the module ends, its
 * result code and intent go back through receiveResult, using the intent that open stored in
 * started.
 */
package R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.dranetro.common.ui.activities.StartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.res.ResourceIds;
import core.AppState;
import core.StringResources;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/** The web module as StartActivity opens it, against the stub's pages; its result goes back to StartActivity. */
@RunWith(RobolectricTestRunner.class)
public class WrappedActivityTest {
    /**
     * The activity-for-result intent that open last consumed; tests that end the module pass
     * started.intent back to StartActivity as the original request.
     */
    private ShadowActivity.IntentForResult started;

    /**
     * Polls by settling the screen one step at a time, up to 300 steps, and stops as soon as the
     * condition holds. The final assert fails the test if background work never satisfied it.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Screen.settle(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Must be called after the action that starts the module, because it consumes the next
     * started-for-result activity. A wrong code, or no started activity at all, fails here.
     */
    private WrappedActivity open(StartActivity start, int requestCode) throws Exception {
        started = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // setup() runs the lifecycle up to resumed, so the module has already asked its WebView to
        // load its first URL.
        WrappedActivity web = Robolectric.buildActivity(WrappedActivity.class, started.intent).setup().get();
        // The first load can be posted rather than immediate, so the helper waits until the shadow
        // records a URL.
        waitFor(() -> shadowOf(web.webView).getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void registrationLoadsTheSitePageAndItsTitleReachesTheHeader() throws Exception {
        String base = StubServer.start(RuntimeEnvironment.getApplication()).getBaseUrl();
        StartActivity start = App.start();
        // Session action code 4 with an empty argument is the entry that this test expects to open
        // request 3532.
        start.requestSessionAction(4, "");
        WrappedActivity web = open(start, 3532);
        ShadowWebView view = shadowOf(web.webView);
        String url = view.getLastLoadedUrl();
        // Robolectric does not load pages, so the URL and its query (mobile flag, type, empty
        // action, language) are checked as a string.
        assertEquals(base + "/careers/vosnet/Registration/Default.aspx?mobileapp=true&t=ind&action=&plang=E", url);
        assertTrue(web.moduleConfig.getCssToUse().contains("font-family"));

        // the page the WebView gets (the site sends job seekers on to the individual registration)
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The page is read directly so that its HTML can feed the later steps. After the read,
        // getURL() gives the address reached after any redirect, which is the one passed to the
        // client callbacks.
        String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String pageUrl = connection.getURL().toString();
        WebViewClient client = view.getWebViewClient();
        // The progress overlay must be shown from the moment a page starts loading.
        client.onPageStarted(web.webView, pageUrl, null);
        assertEquals(View.VISIBLE, web.findViewById(ResourceIds.progressOverlay).getVisibility());
        client.onPageFinished(web.webView, pageUrl);
        // On finish the module injects a javascript: URL that calls back into the GSI_JS_BRIDGE
        // interface; that script would normally report the title.
        assertTrue(view.getLastLoadedUrl().startsWith("javascript:") && view.getLastLoadedUrl().contains("GSI_JS_BRIDGE.setTitle"));

        // the page script's calls, with the page's title
        Matcher title = Pattern.compile("id=\"lblTitle\">([^<]*)<").matcher(html);
        assertTrue(title.find());
        // The bridge registered under GSI_JS_BRIDGE is called by hand, in the order the page
        // script would call it.
        WrappedActivity.JsBridge bridge = (WrappedActivity.JsBridge) view.getJavascriptInterface("GSI_JS_BRIDGE");
        // The title is cut from the lblTitle element of the fetched HTML, so the header text below
        // comes from the page and not from the test.
        bridge.setTitle(title.group(1));
        assertEquals(web.moduleConfig.getCssToUse(), bridge.getStyle());
        bridge.isAdded();
        // Two seconds of main-looper time let any delayed UI work that the bridge calls posted run
        // before the view states are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Registration", ((TextView) web.findViewById(ResourceIds.wrapper_header_title)).getText().toString());
        assertEquals(View.GONE, web.findViewById(ResourceIds.progressOverlay).getVisibility());
        assertEquals(View.VISIBLE, web.webView.getVisibility());

        // the page's occupation link opens the native picker; the chosen item fills the page's field
        Matcher drill = Pattern.compile("href=\"([^\"]*OccDrill.aspx)\"").matcher(html);
        assertTrue(drill.find());
        // The relative OccDrill.aspx link is resolved against the final page URL. A true return
        // means the module handles the link itself instead of letting the WebView navigate.
        assertTrue(client.shouldOverrideUrlLoading(web.webView, new URL(new URL(pageUrl), drill.group(1)).toString()));
        // The picker opens asynchronously, so the test waits for it to be showing before reading
        // its list.
        waitFor(() -> web.pickerDialog != null && web.pickerDialog.isShowing());
        ListView items = Screen.find(web.pickerDialog.getWindow().getDecorView(), ListView.class);
        assertEquals("Customer Service Representatives", items.getItemAtPosition(0));
        // Tapping row 1 makes the module inject a javascript: URL that carries the value
        // '29-1141.00' into the page.
        items.performItemClick(null, 1, 1);
        assertTrue(view.getLastLoadedUrl().startsWith("javascript:") && view.getLastLoadedUrl().contains("'29-1141.00'"));
    }

    @Test
    public void userSupportGoesFromTheHomePageToTheAddressPage() throws Exception {
        String base = StubServer.start(RuntimeEnvironment.getApplication()).getBaseUrl();
        StartActivity start = App.start();
        // The user-support row of the login screen's Services dialog is expected to open request
        // 3533.
        services(start, com.dranetro.common.ui.activities.R.string.user_support);
        WrappedActivity web = open(start, 3533);
        String home = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals(base + "/careers/vosnet/Default.aspx?mobileapp=true", home);
        // Finishing the home page makes the module move straight on to the address verification
        // page.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, home);
        String address = shadowOf(web.webView).getLastLoadedUrl();
        assertEquals(base + "/careers/vosnet/AddressVerification.aspx?pu=1", address);
        // Fetching the stub page confirms that the address the module chose serves the
        // mailing-address form.
        assertTrue(new String(new URL(address).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Confirm your mailing address."));
    }

    @Test
    public void backFromTheClaimShowsTheWeeklyCertificationAndItsSearchRunsInStartActivity() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        App.menu(start, "Weekly certification");
        WrappedActivity web = open(start, 1007);

        // Leaving the claim by Back does not close at once; it shows a dialog first.
        web.onBackPressed();
        waitFor(() -> web.dialog != null && web.dialog.isShowing());
        // The expected dialog text and zip code come from the stub server's own data file, for the
        // user jdoe.
        JSONObject cert = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/weekly-cert.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject("jdoe");
        assertEquals(cert.getString("ReemploymentStrategyInstructions"), shadowOf(web.dialog).getMessage().toString());

        // "No to continue", then the data warning's Continue
        web.dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Each click is followed by a settle so that the next dialog, or the finish, has happened
        // before the next step.
        Screen.settle(1);
        web.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.settle(1);
        assertTrue(web.isFinishing());

        // The stored search response is cleared so that the wait below can only be satisfied by
        // the search run after the result.
        AppState.getInstance().setSearchResponse(null);
        // The module's result code and intent are handed to StartActivity as the answer to the
        // original request.
        shadowOf(start).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        waitFor(() -> AppState.getInstance().getSearchResponse() != null);
        // The search that StartActivity runs uses the zip code of the certification data.
        assertEquals(cert.getString("UserZip"), AppState.getInstance().getSearchRequest().getZipCode());
    }

    @Test
    public void weeklyCertificationOfAnEndedSessionSignsOut() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        App.menu(start, "Weekly certification");
        WrappedActivity web = open(start, 1007);
        // Clearing the stored login ends the session before Back, so the module finishes instead
        // of showing the certification dialog.
        StringResources.CenterSelectionStore.clear(start);

        web.onBackPressed();
        waitFor(web::isFinishing);
        // 10010 is the result code that ends the session; it is passed on unchanged.
        assertEquals(10010, shadowOf(web).getResultCode());
        shadowOf(start).receiveResult(started.intent, 10010, shadowOf(web).getResultIntent());
        // Twenty settle steps give the sign-out and the new login screen's loading time to
        // complete.
        Screen.settle(20);
        // the session starts again: the login loads the career center information
        String[] sections = start.getResources().getStringArray(com.dranetro.common.ui.activities.R.array.login_sections);
        // The third login section appears once the career centre information has loaded.
        assertTrue(Screen.shown(start).contains(sections[2]));
    }

    @Test
    public void reemploymentAndClaimRowsOpenTheirModulesInTheSession() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        App.menu(start, "Reemployment activities");
        // Each menu row opens its own request code, and the URL ends with the stub session id
        // S0001 and that row's action.
        assertTrue(shadowOf(open(start, 6112).webView).getLastLoadedUrl().endsWith("strSID=S0001&action=reemployment"));
        App.menu(start, "File an unemployment claim");
        assertTrue(shadowOf(open(start, 6113).webView).getLastLoadedUrl().endsWith("strSID=S0001&action=uiclaim"));
    }

    @Test
    public void fieldIntakeFetchesTheQuickRegistrationThenOpensTheRegistrationModule() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        App.menu(start, "Quick registration");
        // The first tap only fetches and stores the quick-registration data; the wait ends once
        // the store reports it valid.
        waitFor(() -> StringResources.CenterSelectionStore.hasValidQuickRegStub(start));
        // nothing opened: the last activity asked for is still the start's location prompt
        assertEquals(4114, shadowOf(start).getNextStartedActivityForResult().requestCode);

        // With a valid stored stub, the same row now opens the registration module under request
        // 3532.
        App.menu(start, "Quick registration");
        open(start, 3532);
    }

    @Test
    public void quickRegistrationOnLaunchStartsAGuestSessionThenOpensTheRegistration() throws Exception {
        JSONObject configuration = StubServer.start(RuntimeEnvironment.getApplication()).getConfiguration();
        // The flag goes into the stub server's configuration object, which the app reads when it
        // starts.
        configuration.put("useQuickRegOnLaunch", true);
        try {
            StartActivity start = App.start();
            while (shadowOf(start).getNextStartedActivityForResult() != null) continue;
            services(start, com.dranetro.common.ui.activities.R.string.create_account);
            // peek leaves the activity in place so that open can consume it and check its code.
            waitFor(() -> shadowOf(start).peekNextStartedActivityForResult() != null);
            // A session id beginning with G marks the guest session started for the quick
            // registration.
            assertTrue(StringResources.CenterSelectionStore.getUserSession(start).getSessionId().startsWith("G"));
            assertTrue(StringResources.CenterSelectionStore.hasValidQuickRegStub(start));
            open(start, 3532);
        } finally {
            // Removing the flag keeps it from reaching tests that run later against the same
            // configuration object.
            configuration.remove("useQuickRegOnLaunch");
        }
    }

    /** Taps the login screen's Services link, then the row of the services dialog. */
    private static void services(StartActivity start, int row) throws Exception {
        // The Services link is found by its visible text on the login screen's window.
        Screen.find(start.getWindow().getDecorView(), start.getString(com.dranetro.common.ui.activities.R.string.login_services_title)).performClick();
        Screen.settle(2);
        // The latest dialog is the services dialog that the click opened after two settle steps.
        ListView rows = Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < rows.getCount(); i++) {
            // Every row whose text equals the requested string gets a click; if no row matches,
            // nothing is clicked and the later open fails.
            if (start.getString(row).equals(rows.getItemAtPosition(i))) rows.performItemClick(null, i, i);
        }
    }

}
