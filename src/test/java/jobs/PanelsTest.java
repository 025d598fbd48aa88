/*
 * Opens, with Robolectric, the dialogs and side screens reachable from the start screen and its
 * menu. Their text is read through Screen helpers and compared with string resources or with what
 * the stub server serves and records. Each test gets its own activity from App.start or
 * App.signIn. Tests that look at server state start the stub against that activity and read its
 * recorded feedback, card requests or traces. State changed on the stub or its configuration is
 * restored in a finally block, so a failed assertion does not leave it changed.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.dranetro.common.ui.activities.R;
import com.dranetro.common.ui.activities.StartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.res.ResourceIds;
import core.StringResources;
import sessiondialog.ScanCardDialog;
import stub.JobServer;
import testsupport.App;
import testsupport.Screen;
import testsupport.StubServer;

/** The side panels, info dialogs, feedback, scan card, SSO hand-off and traces. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    private static String text(StartActivity start, int id) {
        // Resolves a string resource with the activity as context, so expected texts follow the
        // app's own resources.
        return StringResources.getString(start, id);
    }

    private static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog exists and is showing. The dismiss below then makes a
        // later call with no new dialog fail here, instead of reading this dialog again.
        assertTrue(d != null && d.isShowing());
        List<String> texts = Screen.texts(d.getWindow().getDecorView());
        d.dismiss();
        return texts;
    }

    /** The menu's panels, the help pages, the privacy policy and the session dialogs show their content. */
    @Test
    public void panelsAndInfoDialogsOpenWithTheirContent() throws Exception {
        // The notice keys are put into the stub's configuration before the app starts, so the
        // start can read them. They are removed in finally whether or not App.start succeeds.
        JSONObject configuration = StubServer.start(RuntimeEnvironment.getApplication()).getConfiguration();
        configuration.put("updateTitle", "Update available").put("updateMessage", "A new version of the app is ready to install.");
        StartActivity start;
        try {
            start = App.start();
        } finally {
            configuration.remove("updateTitle");
            configuration.remove("updateMessage");
        }
        // the configuration's app-update notice, then the login screen's Services link: its privacy policy row shows the stub's page
        boolean notice = false;
        // Looks through every shown dialog rather than only the latest, because another dialog may
        // open after the notice. The flag is OR-ed, so one showing match is enough.
        for (Dialog d : ShadowDialog.getShownDialogs()) notice |= d.isShowing() && Screen.texts(d.getWindow().getDecorView()).contains("A new version of the app is ready to install.");
        assertTrue(notice);
        // The Services link is found by its resource text. settle(2) lets its dialog appear before
        // its list is searched.
        Screen.find(start.getWindow().getDecorView(), text(start, R.string.login_services_title)).performClick();
        Screen.settle(2);
        tap(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), text(start, R.string.privacy_policy));
        // Gives the privacy page time to arrive. It is checked as data loaded with a base URL, not
        // as a loaded URL.
        Screen.settle(40);
        assertTrue(shadowOf(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data.contains("We do not sell"));

        // Signing in returns a new StartActivity, and every menu tap below acts on it.
        start = App.signIn("jdoe", "Secret#1");
        menu(start, "News");
        // News loads a URL into the WebView. page() fetches that same URL from the stub to check
        // its content, then dialog() checks the title and closes the dialog.
        assertTrue(page(shadowOf(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()).contains("Job fair"));
        assertTrue(dialog().contains(text(start, R.string.twitter_feed_title)));
        menu(start, "User manual");
        assertTrue(page(shadowOf(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()).contains("tap Search"));
        assertTrue(dialog().contains(text(start, R.string.user_manual_title)));
        menu(start, "Map legend");
        assertTrue(dialog().contains(text(start, R.string.pin_legend_featured)));
        // One pass for each configured help page. The help menu is reopened every time because
        // dialog() closed the previous page. Each page arrives as inline HTML whose h1 is the
        // page's own name.
        for (String help : start.getResources().getStringArray(R.array.custom_content_pages)) {
            menu(start, "Help and resources");
            assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text(start, R.string.custom_content_title)));
            tap(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), help);
            Screen.settle(10);
            assertTrue(shadowOf(Screen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data.contains("<h1>" + help + "</h1>"));
            assertTrue(dialog().contains(help));
        }
        // a result row's favourite dot opens the options dialog; the sort dialog opens from the search options (SearchTest)
        ListView results = start.getSupportFragmentManager().findFragmentByTag("SearchResultListFG").getView().findViewById(ResourceIds.resultList);
        // The row view is built straight from the adapter at position 0, so at least one search
        // result must already be listed after sign-in. performClick calls the indicator's listener
        // even though this view is not attached.
        results.getAdapter().getView(0, null, results).findViewById(ResourceIds.favoriteIndicator).performClick();
        Screen.settle(1);
        assertTrue(dialog().contains(text(start, R.string.options_title)));
        // no control, server answer or configuration value starts the hours message (request 72)
        start.requestSessionAction(72, "Closed on holidays");
        // The dialog's texts are joined with newlines, so the passed text must be followed
        // directly by the hours resource message, whether as separate texts or as one text holding
        // both.
        assertTrue(String.join("\n", dialog()).contains("Closed on holidays\n" + text(start, R.string.hours_message)));
    }

    /** The feedback form reaches /feedback; alert 27 on 200, alert 33 when the server fails. */
    @Test
    public void feedbackIsSentAndItsOutcomeShown() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        JobServer server = StubServer.start(start);
        menu(start, "Send feedback");
        // The form's fields and its send button are found by their hint and label texts. The send
        // click opens a confirmation, and its positive button carries the send through.
        View form = start.getSupportFragmentManager().findFragmentByTag("AppFeedbackFG").getView();
        Screen.find(form, text(start, R.string.feedback_email_hint)).setText("jane@example.org");
        Screen.find(form, text(start, R.string.feedback_comment_hint)).setText("Easy to use.");
        Screen.find(form, text(start, R.string.send)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screen.settle(40);
        // After a successful send, the feedback fragment is gone.
        assertNull(start.getSupportFragmentManager().findFragmentByTag("AppFeedbackFG"));
        // Reads the last entry of the stub's feedback array, so earlier entries do not matter.
        JSONObject sent = server.getFeedback().getJSONObject(server.getFeedback().length() - 1);
        assertEquals("jane@example.org", sent.getString("Email"));
        assertEquals("Easy to use.", sent.getString("Comment"));
        assertTrue(dialog().contains(text(start, R.string.msg_feedback_sent)));

        // Maintenance mode makes the stub fail the request. It is switched off in finally so a
        // failed assertion cannot leave it on.
        server.setMaintenance(true);
        try {
            menu(start, "Send feedback");
            form = start.getSupportFragmentManager().findFragmentByTag("AppFeedbackFG").getView();
            Screen.find(form, text(start, R.string.feedback_email_hint)).setText("jane@example.org");
            Screen.find(form, text(start, R.string.feedback_comment_hint)).setText("Again");
            Screen.find(form, text(start, R.string.send)).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Screen.settle(40);
            assertTrue(dialog().contains(text(start, R.string.msg_feedback_failed)));
        } finally {
            server.setMaintenance(false);
        }
    }

    /** Menu 2 asks the server for the user's scan card and shows the card with the user's name and code. */
    @Test
    public void scanCardIsRequestedAndShown() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        JobServer server = StubServer.start(start);
        menu(start, "Scan card");
        Screen.settle(40);
        // Only the newest card request counts, and it must carry the signed-in user name.
        assertEquals("jdoe", server.getCardRequests().get(server.getCardRequests().size() - 1));
        assertTrue(dialog().contains(text(start, R.string.msg_scan_card)));
        ScanCardDialog card = null;
        String message = null;
        // Finds each dialog by type among all shown ones, since the card and the server's alert
        // can both be showing and neither need be the latest.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ScanCardDialog && d.isShowing()) card = (ScanCardDialog) d;
            else if (d instanceof AlertDialog && d.isShowing()) message = String.valueOf(shadowOf((AlertDialog) d).getMessage());
        }
        assertNotNull(card);
        // the server's message about the card, not an empty alert
        assertEquals("Scan card 100001 of Jane Doe: show it at the front desk when you visit.", message);
        List<String> texts = Screen.texts(card.getWindow().getDecorView());
        assertTrue(texts.contains("Jane Doe") && texts.contains("100001"));
    }

    /** Menu 2's request (56) acts for role 1 only: staff, signed in (Messages shows), have no scan card row. */
    @Test
    public void staffHaveNoScanCardRow() throws Exception {
        StartActivity staff = App.signIn("staff", "Secret#4");
        // The missing row is detected through the AssertionError that App.menu raises for it. The
        // Messages tap, expected to pass, shows that the menu itself opens for this role.
        assertThrows(AssertionError.class, () -> App.menu(staff, "Scan card"));
        App.menu(staff, "Messages");
    }

    /** Both SSO screens hand the criteria and the SID cookie to the login screen. */
    @Test
    public void ssoScreensHandCriteriaAndSidToTheLogin() throws Exception {
        StartActivity start = App.start();
        Bundle args = new Bundle();
        // Screens are opened by number. The same empty bundle is reused for both SSO screens.
        start.showScreen(39, args);
        Screen.settle(2);
        WebView web = start.getSupportFragmentManager().findFragmentByTag("SingleSignOnFG").getView().findViewById(ResourceIds.webView);
        // Sets the cookie on the page's current URL. The sid read from the store at the end must
        // come from this cookie.
        CookieManager.getInstance().setCookie(web.getUrl(), "SID=sid-39");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client is driven by hand: a URL carrying criteria is offered to
        // shouldOverrideUrlLoading, then the start of a dashboard page makes the screen close and
        // hand over to the login fragment.
        client.shouldOverrideUrlLoading(web, request("https://login.example/vosnet/SSO/Inbound.aspx?criteria=nurse"));
        client.onPageStarted(web, "https://login.example/vosnet/dashboards/default.aspx", null);
        Screen.settle(2);
        assertNull(start.getSupportFragmentManager().findFragmentByTag("SingleSignOnFG"));
        assertNotNull(start.getSupportFragmentManager().findFragmentByTag("screens.LoginFragment"));
        assertEquals("nurse", StringResources.CenterSelectionStore.getString(start, "criteria"));
        assertEquals("sid-39", StringResources.CenterSelectionStore.getString(start, "sid"));

        start.showScreen(41, args);
        Screen.settle(2);
        web = start.getSupportFragmentManager().findFragmentByTag("AlaskaSingleSignOnFG").getView().findViewById(ResourceIds.ssoWebView);
        // This screen takes its criteria from the dashboard URL's own query, loaded directly, not
        // from an earlier inbound URL.
        web.loadUrl("https://sso.example/vosnet/dashboards/default.aspx?criteria=driver");
        CookieManager.getInstance().setCookie(web.getUrl(), "SID=sid-41");
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        Screen.settle(2);
        assertNull(start.getSupportFragmentManager().findFragmentByTag("AlaskaSingleSignOnFG"));
        assertEquals("driver", StringResources.CenterSelectionStore.getString(start, "criteria"));
        assertEquals("sid-41", StringResources.CenterSelectionStore.getString(start, "sid"));
    }

    /** The SSO screen comes back when its registration prompt is cancelled; a dashboard without criteria still hands the SID. */
    @Test
    public void ssoRegistrationCancelAndDashboardWithoutCriteria() throws Exception {
        StartActivity start = App.start();
        start.showScreen(41, new Bundle());
        Screen.settle(2);
        WebView web = start.getSupportFragmentManager().findFragmentByTag("AlaskaSingleSignOnFG").getView().findViewById(ResourceIds.ssoWebView);
        // Starting a page on the agreement path brings up a prompt. After it is cancelled the
        // WebView must be fully opaque again, alpha 1.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://sso.example/Portal/Agreement", null);
        Screen.settle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screen.settle(1);
        assertEquals(1f, web.getAlpha(), 0f);
        web.loadUrl("https://sso.example/vosnet/dashboards/default.aspx");
        // An unrelated cookie is set first, so the SID has to be picked by name out of a cookie
        // string that holds more than one value.
        CookieManager.getInstance().setCookie(web.getUrl(), "ASPSESSIONIDAB=other");
        CookieManager.getInstance().setCookie(web.getUrl(), "SID=sid-41");
        shadowOf(web).getWebViewClient().onPageStarted(web, web.getUrl(), null);
        Screen.settle(2);
        assertNull(start.getSupportFragmentManager().findFragmentByTag("AlaskaSingleSignOnFG"));
        assertEquals("sid-41", StringResources.CenterSelectionStore.getString(start, "sid"));
    }

    /** The saved trace of a person's action and a screen's trace reach the server in the background. */
    @Test
    public void savedTracesReachTheServer() throws Exception {
        StartActivity start = App.signIn("jdoe", "Secret#1");
        final JobServer server = StubServer.start(start);
        // The count is taken before the action because the trace may already be recorded, so only
        // the increase by one is asserted.
        final int before = Collections.frequency(server.getTraces(), "|FeedbackSelected");
        menu(start, "Send feedback");
        Screen.find(start.getSupportFragmentManager().findFragmentByTag("AppFeedbackFG").getView(), text(start, R.string.backTitle)).performClick();
        // Polls up to 50 steps until the back trace is present and the selected count has grown.
        // After that, the asserts below check the outcome.
        for (int i = 0; i < 50 && (!server.getTraces().contains("|backFromFeedback") || Collections.frequency(server.getTraces(), "|FeedbackSelected") == before); i++) Screen.settle(1);
        assertTrue(server.getTraces().contains("|backFromFeedback"));
        assertEquals(before + 1, Collections.frequency(server.getTraces(), "|FeedbackSelected"));
    }

    /** Opens the app menu by its button and taps the row. */
    private static void menu(StartActivity start, String row) throws Exception {
        App.menu(start, row);
        // Lets the chosen panel open before callers read it.
        Screen.settle(10);
    }

    private static void tap(ListView list, String row) {
        for (int i = 0; i < list.getCount(); i++) {
            // Compares each row's string form exactly and clicks every match. If no row matches,
            // nothing is clicked.
            if (row.equals(String.valueOf(list.getItemAtPosition(i)))) list.performItemClick(null, i, i);
        }
    }


    /** The text the stub serves at the url. */
    private static String page(String url) throws Exception {
        // Reads the whole response as UTF-8. An I/O failure propagates and fails the test.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static WebResourceRequest request(final String url) {
        // Describes a main-frame GET with no gesture and no redirect. Only getUrl carries data,
        // and the headers are null.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
