/*
 * Subclasses WebChromeClient so that a fixed set of callbacks each write one debug line under the
 * tag "WWCC", naming the callback, and then call the superclass method with the same arguments.
 * Return values come straight from the superclass, so the WebView behaves as it would with the
 * framework's default client, with only the logging added. The class holds no state, and no
 * argument such as a URL, message, title or progress value is put into the log text.
 */
package app.webview;

import core.Logger;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Logs each WebChromeClient callback before passing it on to the default handling.
 */
public class LoggingChromeClient extends WebChromeClient {

    /**
     * This runs repeatedly while a page loads, so it writes one log line per progress update, and
     * the newProgress value itself is not logged.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.getInstance().debug("WWCC", "onProgressChanged --- START");
        super.onProgressChanged(view, newProgress);
    }

    /**
     * The console text is not logged here. The result is whatever the superclass reports, so
     * whether the WebView also handles the message itself is unchanged.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.getInstance().debug("WWCC", "onConsoleMessage --- START");
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Logger.getInstance().debug("WWCC", "onShowCustomView --- START");
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        Logger.getInstance().debug("WWCC", "onHideCustomView --- START");
        super.onHideCustomView();
    }

    /**
     * Delegating means this client does not create a new window itself. A page asking for one gets
     * the superclass answer, and resultMsg is passed on untouched.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Logger.getInstance().debug("WWCC", "onCreateWindow --- START");
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Logger.getInstance().debug("WWCC", "getDefaultVideoPoster --- START");
        return super.getDefaultVideoPoster();
    }

    @Override
    public void getVisitedHistory(ValueCallback callback) {
        Logger.getInstance().debug("WWCC", "getVisitedHistory --- START");
        super.getVisitedHistory(callback);
    }

    @Override
    public View getVideoLoadingProgressView() {
        Logger.getInstance().debug("WWCC", "getVideoLoadingProgressView --- START");
        return super.getVideoLoadingProgressView();
    }

    @Override
    public void onCloseWindow(WebView window) {
        Logger.getInstance().debug("WWCC", "onCloseWindow --- START");
        super.onCloseWindow(window);
    }

    @Override
    public void onRequestFocus(WebView view) {
        Logger.getInstance().debug("WWCC", "onRequestFocus --- START");
        super.onRequestFocus(view);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        Logger.getInstance().debug("WWCC", "onGeolocationPermissionsHidePrompt --- START");
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Logger.getInstance().debug("WWCC", "onGeolocationPermissionsShowPrompt --- START");
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    /**
     * Permission and geolocation prompts are not answered here. The decision is left entirely to
     * the superclass, so its default is what the page receives.
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        Logger.getInstance().debug("WWCC", "onPermissionRequest --- START");
        super.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        Logger.getInstance().debug("WWCC", "onPermissionRequestCanceled --- START");
        super.onPermissionRequestCanceled(request);
    }

    /**
     * Alert, confirm, prompt and before-unload dialogs all return the superclass result unchanged,
     * so the WebView's own default dialog handling applies, and the message text is not logged.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.getInstance().debug("WWCC", "onJsAlert --- START");
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Logger.getInstance().debug("WWCC", "onJsConfirm --- START");
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.getInstance().debug("WWCC", "onJsPrompt --- START");
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Logger.getInstance().debug("WWCC", "onJsBeforeUnload --- START");
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        Logger.getInstance().debug("WWCC", "onReceivedTouchIconUrl --- START");
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        Logger.getInstance().debug("WWCC", "onReceivedIcon --- START");
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger.getInstance().debug("WWCC", "onReceivedTitle --- START");
        super.onReceivedTitle(view, title);
    }

    /**
     * filePathCallback is a raw ValueCallback here. The call passes through with the same
     * arguments, and the superclass return value decides whether this client claims the chooser.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
        Logger.getInstance().debug("WWCC", "onShowFileChooser --- START");
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

}
