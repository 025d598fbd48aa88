package webtools;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings shared by the app's web views.
 */
public class WebViewUtils {

    // JavaScript and DOM storage on; useCache prefers the cache to the network
    public static void setup(Activity activity, WebView webView, boolean useCache) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(useCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    // stops loading and drops the page, its history and cache
    public static void clear(WebView webView) {
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.clearHistory();
        webView.clearCache(true);
    }
}
