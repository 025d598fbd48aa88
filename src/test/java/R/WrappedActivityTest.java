package R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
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
import core.AppConfig;
import core.AppState;
import core.IntentRouter;
import core.StringResources;
import http.HttpResponse;
import response.VosLoginResponse;
import stub.JobServer;
import testsupport.StubServer;

/** The web module as StartActivity opens it through IntentRouter, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WrappedActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private JobServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(context);
        AppConfig.getInstance().load(new JSONObject(read("stubs/server/data/configuration.json")));
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private void signIn(String userName) throws Exception {
        JSONArray users = new JSONArray(read("stubs/server/data/users.json"));
        for (int i = 0; i < users.length(); i++) {
            if (userName.equals(users.getJSONObject(i).getString("UserName"))) {
                HttpResponse http = new HttpResponse();
                http.setStatusCode(200);
                http.setBody(users.getJSONObject(i).toString());
                VosLoginResponse login = VosLoginResponse.fromHttpResponse(http);
                login.parse();
                StringResources.CenterSelectionStore.saveLogin(context, login, System.currentTimeMillis(), 2);
            }
        }
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the module from a host activity the way StartActivity does; returns the request code. */
    private WrappedActivity open(java.util.function.Consumer<Activity> opener, int requestCode) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        opener.accept(host);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        WrappedActivity web = Robolectric.buildActivity(WrappedActivity.class, started.intent).setup().get();
        waitFor(() -> shadowOf(web.webView).getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void registrationLoadsTheSitePageAndItsTitleReachesTheHeader() throws Exception {
        WrappedActivity web = open(host -> IntentRouter.openRegistration(host, 0), 3532);
        ShadowWebView view = shadowOf(web.webView);
        String url = view.getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/careers/vosnet/Registration/Default.aspx?mobileapp=true&t=ind&action=&plang=E", url);
        assertTrue(web.moduleConfig.getCssToUse().contains("font-family"));

        // the page the WebView gets (the site sends job seekers on to the individual registration)
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String pageUrl = connection.getURL().toString();
        WebViewClient client = view.getWebViewClient();
        client.onPageStarted(web.webView, pageUrl, null);
        assertEquals(View.VISIBLE, web.findViewById(ResourceIds.progressOverlay).getVisibility());
        client.onPageFinished(web.webView, pageUrl);
        assertTrue(view.getLastLoadedUrl().startsWith("javascript:") && view.getLastLoadedUrl().contains("GSI_JS_BRIDGE.setTitle"));

        // the page script's calls, with the page's title
        Matcher title = Pattern.compile("id=\"lblTitle\">([^<]*)<").matcher(html);
        assertTrue(title.find());
        WrappedActivity.JsBridge bridge = (WrappedActivity.JsBridge) view.getJavascriptInterface("GSI_JS_BRIDGE");
        bridge.setTitle(title.group(1));
        assertEquals(web.moduleConfig.getCssToUse(), bridge.getStyle());
        bridge.isAdded();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Registration", ((TextView) web.findViewById(ResourceIds.wrapper_header_title)).getText().toString());
        assertEquals(View.GONE, web.findViewById(ResourceIds.progressOverlay).getVisibility());
        assertEquals(View.VISIBLE, web.webView.getVisibility());
    }

    @Test
    public void backFromTheClaimModuleShowsTheWeeklyCertificationAndContinueReturnsOk() throws Exception {
        signIn("jdoe");
        WrappedActivity web = open(host -> IntentRouter.openWrappedView(host, "FILE_CLAIM", 1007, 0, false, false, false), 1007);
        assertEquals(server.getBaseUrl() + "/careers/vosnet/MobilePassthrough.aspx?pu=1&strSID=S0001&action=weeklycert", shadowOf(web.webView).getLastLoadedUrl());

        web.onBackPressed();
        waitFor(() -> web.dialog != null && web.dialog.isShowing());
        JSONObject cert = new JSONObject(read("stubs/server/data/weekly-cert.json")).getJSONObject("jdoe");
        assertEquals(cert.getString("ReemploymentStrategyInstructions"), shadowOf(web.dialog).getMessage().toString());

        // "No to continue", then the data warning's Continue
        web.dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        web.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals(cert.getString("UserZip"), AppState.getInstance().getSearchRequest().getZipCode());
        assertEquals(cert.getInt("Radius"), AppState.getInstance().getSearchRequest().getRadius());
    }

    @Test
    public void weeklyCertificationWithoutASessionEndsTheModuleAsExpired() throws Exception {
        WrappedActivity web = open(host -> IntentRouter.openWrappedView(host, "FILE_CLAIM", 1007, 0, false, false, false), 1007);

        web.onBackPressed();
        waitFor(web::isFinishing);
        assertEquals(10010, shadowOf(web).getResultCode());
    }
}
