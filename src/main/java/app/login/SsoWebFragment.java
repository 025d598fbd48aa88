/*
 * Runs a web sign-on flow in a WebView and hands the result to a native screen. onCreate sets the
 * environment and the static login, home and SSO addresses; onCreateView configures the WebView,
 * clears its cache and history, and loads the login page. The WebViewClient captures a criteria
 * string from SSO or dashboard URLs, clicks the home page's button by script and hides parts of
 * the login page. When a dashboard URL starts loading, the SID cookie and criteria go to the
 * host's screen 0 and this module is removed. If the home page shows the account-check header,
 * cookies are cleared and an error dialog appears.
 */
package app.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import R.HostActivity;

import dialog.LoadingDialog;

import app.certificates.SsoManager;

import app.jobapply.ui.ViewFactory;

import app.res.BuildFlags;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import core.Logger;
import core.StringResources;

public class SsoWebFragment extends BaseFragment {

    /**
     * Static, so it outlives each fragment instance. It is only assigned while null, so the first
     * criteria captured is kept until the process ends.
     */
    private static String criteria = null;
    private static String ssoPath;
    /**
     * Assigned in onCreate; it is static so the static onGoBack can reload it.
     */
    private static String loginUrl;
    private static String homeUrl;
    /**
     * Matched as a substring of both the path and the full URL; a dashboard page starting to load
     * ends the sign-on flow.
     */
    private final String dashboardPath = "/vosnet/dashboards/default";
    String whatsNextPath = "/vosnet/Registration/Ind/WhatsNext.aspx";
    String logonSuccessPath = "/LogonSuccessInternal.ASPX";
    private final String navigatePath = "/Core/Navigate.ASPX";
    /**
     * Set in onCreate from SsoManager and compared with "PROD" and "rest-mobile"; the code calls
     * equals on it without a null check.
     */
    String environment = null;

    /**
     * The script returns the header's outerHTML, or undefined when the header is absent;
     * evaluateJavascript delivers undefined as the string "null".
     */
    private String checkAccountScript() {

        String javaScript = "(function() { "
                + "var checkAccountPage = document.getElementById('cphMain_cphMain_CFPE_Header'); "
                + "if (checkAccountPage) return checkAccountPage.outerHTML; "
                + "})();";

        return javaScript;
    }

    private void showLoginError(WebView webView) {

        // Cookies are cleared before the dialog appears, so either button reloads the login page
        // without the old session.
        SsoWebFragment.clearSessionCookies();

        HostActivity host = (HostActivity) getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle("Login Error");
        builder.setMessage(ResourceIds2.loginErrorMessage);

        // Both buttons send the WebView back to the login page; the negative one first opens an
        // external site in another app.
        builder.setNegativeButton("Visit Website", (dialog, which) ->
                onVisitWebsite(host, webView, dialog, which));

        builder.setPositiveButton("Go back", (dialog, which) ->
                onGoBack(webView, dialog, which));

        builder.show();
    }

    private String homeButtonScript() {
        // Clicks the home button if it exists and otherwise does nothing. It is run from both
        // onPageStarted and onPageFinished.
        String javaScript = "" + "var homeBtn = document.getElementById('cphMain_cphMain_btnWCOS'); "
                + "if (homeBtn) homeBtn.click();";
        return javaScript;
    }

    /***
     * removes all cookies, session cookies included, from the cookie manager
     */
    public static void clearSessionCookies() {

        CookieManager cookieManager = CookieManager.getInstance();
        // Nothing runs when the manager holds no cookies; otherwise pending cookies are flushed
        // before all are removed.
        if (cookieManager.hasCookies()) {
            cookieManager.flush();
            cookieManager.removeAllCookies(null);
            cookieManager.removeSessionCookies(null);
        }
    }

    /***
     * gets the cookies from the web view
     */
    public static String getCookies(WebView webView) {

        CookieManager cookieManager = CookieManager.getInstance();

        // Enables first- and third-party cookies for this WebView, then returns the cookie header
        // for its current URL, which may be null.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        cookieManager.setAcceptCookie(true);
        return cookieManager.getCookie(webView.getUrl());
    }

    /***
     * finds a cookie value based on a specified name
     */
    public static String findCookieValue(String cookie, String name) {

        // Worked example: for "a=1; SID=xyz" and name "SID", the second piece trims to "SID=xyz"
        // and "xyz" is returned. The name "SI" matches nothing, because "=" is part of the test. A
        // null cookie string throws NullPointerException.
        String[] cookieArray = cookie.split(";");

        for (String c : cookieArray) {
            String trimmed = c.trim();
            if (trimmed.startsWith(name + "=")) {
                return trimmed.substring(name.length() + 1);
            }
        }
        return null;
    }

    /**
     * removes ui elements that are not part of the sso user flow on certain pages
     */
    private void hideSiteChrome(WebView webView) {

        // Each statement is a separate evaluateJavascript call, so a page missing one element
        // fails only that script. The user-links element is hidden only in PROD.
        if (environment.equals("PROD")) {
            webView.evaluateJavascript("document.getElementById('LoginUserLinks').style.display='none';", null);
        }
        webView.evaluateJavascript("document.getElementById('locations').style.visibility='hidden';", null);
        webView.evaluateJavascript("document.getElementsByClassName('chatbox chatbox22 chatbox--tray')[0].style.display='none';", null);
    }

    private void onVisitWebsite(HostActivity host, WebView webView, DialogInterface dialog, int which) {

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://careers.example"));
        startActivity(intent);
        if (host != null) {
            webView.loadUrl(loginUrl);
        }
    }

    private static void onGoBack(WebView webView, DialogInterface dialog, int which) {

        webView.loadUrl(loginUrl);
    }

    /**
     * Handles a long press and returns false at once in non-debug builds. Otherwise it saves
     * "rest-mobile" through SsoManager, replaces this module with screen 42 and toasts the
     * environment read after the save. Returning false leaves the long click unconsumed.
     */
    private boolean onDebugModeToggle(WebView view, View vi) {

        if(BuildFlags.DEBUG == false) {return false;}

        SsoManager.savePreference(view.getContext(), "qikkey", "rest-mobile");
        String message = SsoManager.getEnvironment(vi.getContext());
        HostActivity host = (HostActivity) getActivity();

        if (host != null) {
            host.removeModule("SingleSignOnFG");
            host.showScreen(42, new Bundle());
        }

        Toast.makeText(vi.getContext(), "Current Mode is: " + message, Toast.LENGTH_SHORT).show();
        return false;
    }

    private static void onBackClick(View v) {
        // Both toolbar handlers are static, so they reach the WebView through the tapped button's
        // root view.
        WebView webView = (WebView) v.getRootView().findViewById(ResourceIds.webView);
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private static void onRefreshClick(View v) {
        WebView webView = (WebView) v.getRootView().findViewById(ResourceIds.webView);
        // Reloads by loading the current URL again, which goes back through
        // shouldOverrideUrlLoading's checks.
        webView.loadUrl(webView.getUrl());
    }

    /**
     * Reads SID from the WebView's cookies and stores criteria and sid both in a bundle for screen
     * 0 and in CenterSelectionStore, then removes this module. Criteria may still be null here.
     */
    private void navigateToJobSearch(WebView view) {

        HostActivity host = (HostActivity) getActivity();

        if (host != null) {

            String cookies = SsoWebFragment.getCookies(view);
            String sessionId = SsoWebFragment.findCookieValue(cookies, "SID");

            Logger.getInstance().log("ssoToJobSearch", "criteria: " + criteria);

            Bundle bundle = new Bundle();
            bundle.putString("criteria", criteria);
            bundle.putString("sid", sessionId);
            StringResources.CenterSelectionStore.putString(host, "criteria", criteria);
            StringResources.CenterSelectionStore.putString(host, "sid", sessionId);
            // The header height is measured while this module is still present, before
            // removeModule runs.
            bundle.putInt("header_height", ViewFactory.getViewHeight(host, ResourceIds.header));

            host.removeModule("SingleSignOnFG");
            trackEvent("|LoginBtn Pressed");
            host.showScreen(0, bundle);
            View loadingAnunciator = host.findViewById(ResourceIds.loadingAnnunciator);
            if (loadingAnunciator != null) {
                loadingAnunciator.setVisibility(View.VISIBLE);
            }
            View txtDatabaseName = host.findViewById(ResourceIds.txtDatabaseName);
            if (txtDatabaseName != null) {
                txtDatabaseName.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HostActivity host = (HostActivity) getActivity();
        // environment and the static URLs are set here, before onCreateView loads loginUrl.
        environment = SsoManager.getEnvironment(host);

        String baseURL = "https://login.example";
        ssoPath = "/vosnet/SSO/Inbound.aspx";
        loginUrl = baseURL + "/Core/Login.ASPX";
        homeUrl = baseURL + "/Citizen/Home.ASPX";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // get the root of the fragment
        View view = inflater.inflate(LayoutRes.fragmentSsoWeb, container, false);
        WebView webView = view.findViewById(ResourceIds.webView);
        // JavaScript must be on for every evaluateJavascript call in the client below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        String defaultUserAgent = WebSettings.getDefaultUserAgent(view.getContext());
        webView.getSettings().setUserAgentString(defaultUserAgent);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        final LoadingDialog loading = new LoadingDialog(getContext(), true, true, "Connecting to Career Portal");

        // The page is blanked and the cache and history cleared before the real load, so Back
        // cannot return to earlier pages. Cache-first mode therefore fetches the first pages from
        // the network.
        webView.loadUrl("about:blank");
        webView.clearCache(true);
        webView.clearHistory();
        webView.resumeTimers();

        webView.loadUrl(loginUrl);

        webView.setWebViewClient(new WebViewClient() {

            // This method is called when a URL is about to be loaded in the WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {

                String path = request.getUrl().getPath();
                String url = request.getUrl().toString();
                Logger.getInstance().log("shouldOverrideUrlLoading", url);

                // In PROD, criteria comes from the "criteria" query parameter. It stays null if
                // the SSO URL lacks that parameter.
                if (environment.equals("PROD")) {
                    if (path.contains(ssoPath)) {
                        if (criteria == null && !request.getUrl().getQueryParameters("criteria").isEmpty()) {
                            criteria = request.getUrl().getQueryParameters("criteria").get(0);
                        }
                    }
                }

                // Takes the raw text after the first "criteria=" and URL-decodes it. For example,
                // "...default?criteria=a%20b&x=1" gives "a b&x=1": later parameters stay in the
                // value.
                if (environment.equals("rest-mobile")) {

                    if (path.contains(dashboardPath)) {

                        String[] arrayOfStrings = url.split("criteria=");

                        try {
                            if (criteria == null && arrayOfStrings.length > 1) {
                                criteria = URLDecoder.decode(arrayOfStrings[1], "UTF-8");
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Shows the loading dialog; it is dismissed when a dashboard page starts or when
                // the account error appears.
                if (path.contains(navigatePath)) {
                    loading.show();
                }

                // Never overrides: returning the default lets the WebView load every URL itself.
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {

                // hide the page while its home button is clicked automatically
                if (url.contains(homeUrl)) {
                    webView.setAlpha(0f);
                    webView.evaluateJavascript(homeButtonScript(), null);
                }
                // The flow ends as soon as a dashboard URL starts loading, without waiting for the
                // page to finish.
                if (url.contains(dashboardPath)) {
                    navigateToJobSearch(webView);
                    loading.dismiss();
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                if (url.contains(loginUrl)) {
                    hideSiteChrome(view);
                }

                if (url.contains(homeUrl)) {

                    view.evaluateJavascript(homeButtonScript(), null);

                    // The value is the outerHTML as a JSON string, or "null", so contains matches
                    // only when the header exists. Opacity is restored because onPageStarted set
                    // it to zero.
                    view.evaluateJavascript(checkAccountScript(), (String value) -> {

                        if (value.contains("cphMain_cphMain_CFPE_Header")) {
                            view.setAlpha(1);
                            showLoginError(view);
                            loading.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load; the environment value read here is discarded.
                SsoManager.getEnvironment(getContext());
                handler.cancel();
            }
        });

        // A long press on the page is the debug toggle, which does nothing in non-debug builds.
        webView.setOnLongClickListener(vi -> onDebugModeToggle(webView, vi));

        Button backButton = view.findViewById(ResourceIds.btnBack);
        backButton.setOnClickListener(v -> onBackClick(v));
        Button refreshButton = view.findViewById(ResourceIds.btnRefresh);
        refreshButton.setOnClickListener(v -> onRefreshClick(v));


        return view;
    }

}
