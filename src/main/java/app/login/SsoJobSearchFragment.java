package app.login;

import core.StringResources;

import R.HostActivity;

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

import app.jobapply.ui.ViewFactory;

import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import webtools.WebViewUtils;

import dialog.LoadingDialog;

import core.Logger;

public class SsoJobSearchFragment extends BaseFragment {

    // Define URLs and paths for navigation
    private static String ssoInboundPath = "/vosnet/sso/inbound.aspx";
    /**
     * Static, so the initial load and the cancel handler both use this same entry URL.
     */
    private static String ssoUrl = "https://sso-test.jobsportal.example" + "/vosnet/sso_02.aspx?usertype=C";
    private final String dashboardPath = "/vosnet/dashboards/default";
    private String agreementPath = "/Portal/Agreement";
    String whatsNextPath = "/vosnet/Registration/Ind/WhatsNext.aspx";
    String logonSuccessPath = "/LogonSuccessInternal.ASPX";
    private final String navigatePath = "/Core/Navigate.ASPX";
    private static String searchCriteria;

    /**
     * Displays a dialog prompting the user to complete their registration.
     * The dialog provides options to open the registration page in a browser or cancel.
     *
     * @param webView The WebView displaying the current page.
     * @param url The URL to redirect to for registration completion.
     */
    private void showRegistrationDialog(WebView webView, String url) {
        HostActivity activity = (HostActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Registration Not Completed");
        builder.setMessage("Please Visit " + StringResources.getString(activity, ResourceIds2.registrationSite) + " to complete your registration");
        builder.setNegativeButton("Cancel", (dialog, which) -> onCancelRegistration(activity, webView, dialog, which));
        builder.setPositiveButton("Open in Browser", (dialog, which) -> openInBrowser(url, webView, activity, dialog, which)
        );
        builder.show();
    }

    /**
     * Clears all cookies stored in the CookieManager.
     * <p>
     * This method checks whether the CookieManager contains any cookies. If cookies are found,
     * it flushes them to ensure persistence, removes all cookies, and clears session cookies.
     * </p>
     */
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();

        // When no cookies exist, nothing is flushed or removed.
        if (cookieManager.hasCookies()) {
            // Flush cookies to ensure data is stored persistently
            cookieManager.flush();
            // Remove all cookies, including session cookies
            cookieManager.removeAllCookies(null);
            cookieManager.removeSessionCookies(null);
        }
    }

    /**
     * Enables cookie acceptance for the given WebView and retrieves the cookies for its URL.
     *
     * @param webView The WebView whose URL is used to retrieve cookies.
     * @return A string containing the cookies in the format "key1=value1; key2=value2; ...".
     * Returns null if no cookies are found.
     */
    public static String getCookies(WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party acceptance is a per-WebView setting, so it is applied to this view before
        // the cookies are read.
        cookieManager.setAcceptThirdPartyCookies(webView, true); // Allow third-party cookies
        cookieManager.setAcceptCookie(true); // Accept cookies
        // Returns only cookies that apply to the page currently loaded in the view.
        String cookies = cookieManager.getCookie(webView.getUrl()); // Retrieve cookies
        return cookies;
    }

    /**
     * Extracts the value of a specified key from a cookies string.
     *
     * @param cookies The cookies string to parse.
     * @param key The key whose value needs to be retrieved.
     * @return The value associated with the specified key, or null if the key is not found.
     */
    public static String getCookieValue(String cookies, String key) {
        // Pairs keep their leading space after the split, e.g. "a=1; SID=xyz" gives "a=1" and "
        // SID=xyz".
        String[] keyValuePairs = cookies.split(";"); // Split cookies into key-value pairs
        String value = null; // Variable to hold the found value

        for (String cookie : keyValuePairs) {
            // The first pair whose name is the key wins.
            if (cookie.trim().startsWith(key + "=")) { // Check if the key matches
                // The value is the text after the first '=', so for " SID=xyz" this is "xyz".
                value = cookie.trim().substring(key.length() + 1); // Extract the value
                break; // Exit loop once the value is found
            }
        }
        // Null when no pair has the key as its name.
        return value;
    }

    /**
     * Hides unnecessary elements of the web page by certain IDs.
     *
     * @param webView The WebView whose page elements are to be hidden.
     */
    private void hideIntroAndFooter(WebView webView) {
        // Hides the introduction element from the page
        webView.evaluateJavascript("document.getElementById('introduction').style.display='none';", null);
        // Hides the footer links element from the page
        webView.evaluateJavascript("document.getElementById('footerLinks').style.display='none';", null);
    }

    /**
     * Handles the scenario when the user cancels the registration process.
     *
     * <p>This method clears cookies and reloads the SSO URL in the WebView.</p>
     *
     * @param activity The host activity; the URL is only loaded when it is present.
     * @param webView The WebView to navigate back to the base URL.
     * @param dialog The dialog that was clicked.
     * @param which The button which triggered the event.
     */
    private static void onCancelRegistration(HostActivity activity, WebView webView, DialogInterface dialog, int which) {
        // Clear cookies when the user cancels the registration
        clearCookies();
        webView.setAlpha(1f);

        // Navigate back to the SSO base URL
        if (activity != null) {
            // Load the base URL when the activity is not null
            webView.loadUrl(ssoUrl);
        }

    }

    /**
     * Opens the specified URL in an external browser and clears the state of the WebView.
     *
     * <p>It uses an implicit intent to launch the user's default browser.</p>
     *
     * @param url      The URL to open in the browser for registration.
     * @param webView  The WebView to clear and reload after the registration page is opened.
     * @param activity The host activity, used to reload the page and to be finished.
     * @param dialog   The dialog that was clicked.
     * @param which    The button which triggered the event.
     */
    private void openInBrowser(String url, WebView webView, HostActivity activity, DialogInterface dialog, int which) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        // startActivity throws ActivityNotFoundException when no app can handle the URL, and the
        // steps below are then skipped.
        startActivity(browserIntent); // Start the browser intent for the URL

        // Reset the WebView to its initial state before reloading the URL
        WebViewUtils.clear(webView);
        // The page is reset and reloaded before the activity is finished, so these steps run while
        // the activity is still alive.
        WebViewUtils.setup(activity, webView, false);

        if (activity != null) {
            // Finish the current activity to return to the previous state
            activity.finish();
        }
    }

    /**
     * Handles the back button functionality for WebView.
     * Navigates back in the WebView history if navigation is possible.
     *
     * @param v The view clicked, used to find the WebView from its root view.
     */
    private static void goBackInWebView(View v) {
      // Retrieve root view and WebView reference
        WebView webView = v.getRootView().findViewById(ResourceIds.ssoWebView);

        // On the first page of the history there is nothing to go back to, and the click does
        // nothing.
        if (webView.canGoBack()) {
            // Navigate to the previous page in the WebView history
            webView.goBack();
        }
    }

    /**
     * Handles the refresh button functionality for WebView.
     * Reloads the current page in the WebView.
     *
     * @param v The view clicked, used to find the WebView from its root view.
     */
    private static void reloadWebView(View v) {
        // Retrieve root view and WebView reference
        WebView webView = v.getRootView().findViewById(ResourceIds.ssoWebView);
        // Reload the current URL in the WebView
        webView.loadUrl(webView.getUrl());
    }

    /**
     * Launches the job search feature from a specific page in the WebView.
     * This method retrieves search criteria from the URL, logs the details, and navigates to the single sign-on fragment.
     *
     * @param webView The WebView whose cookies supply the session ID.
     * @param url The current URL from which the job search is launched.
     */
    private void launchJobSearch(WebView webView, String url) {

        HostActivity activityHost = (HostActivity) getActivity();
        // getActivity() returns null once the fragment is detached; in that case nothing is
        // extracted or navigated.
        if (activityHost != null) {
            // Extract criteria from the URL query string
            String[] criteriaParts = url.split("criteria=");
            String criteria = criteriaParts.length > 1 ? criteriaParts[1] : null;
            // Static, so the last criteria value outlives this fragment instance and is shared by
            // all instances.
            searchCriteria = criteria;

            // Extract SID from cookies
            String cookies = getCookies(webView);
            String sid = getCookieValue(cookies, "SID");

            // Log the search criteria for debugging; the session ID itself is not logged
            Logger.getInstance().log("ssoToJobSearch", "criteria: " + criteria + " SID: " + (sid != null ? "[redacted]" : "null"));

            // Prepare arguments to pass to the navigation fragment
            Bundle args = new Bundle();
            args.putString("criteria", criteria);
            args.putString("sid", sid);
            StringResources.CenterSelectionStore.putString(activityHost, "criteria", criteria);
            StringResources.CenterSelectionStore.putString(activityHost, "sid", sid);
            // Passes the header's measured height so the next fragment can lay out below it.
            args.putInt("header_height", ViewFactory.getViewHeight(activityHost, ResourceIds.header));

            // Closes this screen and shows screen 0 with the extracted data
            activityHost.removeModule("AlaskaSingleSignOnFG");
            trackEvent("|SkipLoginBtn Pressed");
            activityHost.showScreen(0, args);

                // Show toolbar and footer elements if they are present in the layout
            if (activityHost.findViewById(ResourceIds.toolbar) != null) {
                // The toolbar and footer are restored only if the host layout contains them.
                activityHost.findViewById(ResourceIds.toolbar).setVisibility(View.VISIBLE);
            }
            if (activityHost.findViewById(ResourceIds.footer) != null) {
                activityHost.findViewById(ResourceIds.footer).setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Called when the fragment is being created.
     *
     * @param savedInstanceState if the fragment is being re-created from a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called to inflate the fragment's view hierarchy and set up any necessary components.
     * This method initializes the WebView, loads the SSO URL, and handles pages that
     * require registration or lead to the dashboard.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate the fragment's view.
     * @param container          The parent view that this fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-created from a previous saved state.
     *
     * @return The root view of the fragment's layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(LayoutRes.ssoWebViewFragment, container, false);
        WebView webView = rootView.findViewById(ResourceIds.ssoWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Sets the platform default user agent for this context explicitly.
        webView.getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(rootView.getContext()));
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.loadUrl(ssoUrl);

        // Initialize the LoadingDialog
        LoadingDialog loadingDialog = new LoadingDialog(getContext(),
                true, true, "Connecting to JobPortal");

        // Initialize WebViewClient
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hide elements when page load is finished
                hideIntroAndFooter(view);
            }

            @Override
            public void onPageStarted(WebView view, String requestUrl, Bitmap favicon) {
                // Also run at page start; if an element is not in the DOM yet, the script fails
                // inside the page, and onPageFinished applies it again once the elements exist.
                hideIntroAndFooter(view);

                // Matching is by case-sensitive substring on the full URL, so any URL containing
                // one of these fragments, including in its query, triggers the dialog. This check
                // and the dashboard check below are independent, so one URL can trigger both.
                if (requestUrl.contains(agreementPath) || requestUrl.contains("selectusertype.aspx") || requestUrl.contains("registration")) {
                    // Makes the page invisible so only the dialog is seen; cancelling the dialog
                    // sets the alpha back.
                    view.setAlpha(0f);
                    // The dialog receives the SSO start URL, not the URL that matched, so "Open in
                    // Browser" opens the SSO entry page.
                    showRegistrationDialog(view, ssoUrl);
                }
                // Reaching the dashboard path means login is complete, and this is when the
                // session cookie is read.
                if (requestUrl.contains(dashboardPath)) {
                    // Show loading dialog before starting the action
                    loadingDialog.show();
                    launchJobSearch(view, requestUrl);
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Logger.getInstance().log("onReceivedSslError",
                        sslError.getUrl());
                sslErrorHandler.cancel();
            }

            // Log each URL loading request
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String requestPath = request.getUrl().getPath();
                String requestUrl = request.getUrl().toString();
                Logger.getInstance().log("shouldOverrideUrlLoading",
                        requestUrl);
                // The default result lets the WebView load every URL itself; this override only
                // logs.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        Button backButton = rootView.findViewById(ResourceIds.backButton);
        backButton.setOnClickListener(v -> goBackInWebView(v));

        Button refreshButton = rootView.findViewById(ResourceIds.refreshButton);
        refreshButton.setOnClickListener(v -> reloadWebView(v));

        return rootView;
    }
}
