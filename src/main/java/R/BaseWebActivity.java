/*
 * Hosts a WebView module screen that subclasses complete. In script mode it fetches script text
 * and then CSS; otherwise it fetches CSS only. It stores whatever is not already held in
 * moduleConfig, and only after that loads the first page. It also intercepts navigations by
 * matching URL substrings and opens dialogs, pickers, help views or document downloads in their
 * place. Fetches run on plain threads or tasks and come back through uiHandler and runOnUiThread,
 * with this package's helper classes reaching the private apply methods through the static call
 * bridges. moduleConfig carries the shared flags (CSS added, loading, page start, keyboard) across
 * these steps, so the subclass must create webView and moduleConfig before onStart runs.
 */
package R;

import results.SearchResult;
import results.ReemploymentResponse;

import core.AppConfig;
import core.AppState;
import core.ExitHelper;
import core.IntentRouter;
import core.StringResources;
import core.Logger;

import app.res.ColorIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import webtools.HelpDialogListener;
import webtools.ReloadHelper;
import webtools.ScriptBuilder;
import webtools.StyleUtils;
import webtools.WebContentFetcher;
import webtools.WebViewUtils;

import dialogs.StyledDialogBuilder;

import widgets.HelpDialog;
import widgets.LoadingDialog;
import widgets.PickerDialog;

import app.certificates.SsoManager;

import app.webview.UrlBuilder;
import app.webview.LoggingChromeClient;
import webconfig.FileChooserIntents;

import app.task.SearchTask;
import app.task.ReemploymentTask;

import content.ContentRequest;

import builders.SystemEntryBuilder;

import search.IconResource;

import scaling.ScaleTracker;
import scaling.ScrollTracker;

import app.util.ViewUtils;

import geo.Coordinates;

import app.api.ApiRequests;

import http.HttpRequest;

import pickers.PickerItem;

import util.NumberUtils;

import listeners.WebDataListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseWebActivity extends BaseActivity implements WebDataListener {

	// ========================================================================
	//
	// VARIABLES
	//
	// ========================================================================
	private ValueCallback fileCallback = null;
	/**
	 * Response kept by applyUiInstructions when it carries instructions; finishWithResult later
	 * turns it into the search request handed back to the caller. Stays null until such a response
	 * arrives.
	 */
	private ReemploymentResponse pendingInstructions = null;
	/**
	 * Built with no Looper argument, so it posts to the thread that constructed the activity. The
	 * package's tasks post to it from worker threads, then switch to runOnUiThread.
	 */
	protected Handler uiHandler = new Handler();
	/**
	 * Only the reload dialog's Reload button touches it, marking a reload as required before
	 * webView.reload(); when it is null that mark is skipped.
	 */
	protected ReloadHelper reloadHelper = null;
	/**
	 * Set true when the user chooses to open a notification 66 URL in the outside browser.
	 */
	protected boolean webViewReloadFlag = false;
	/**
	 * Created by the subclass in onCreate: the page view, its module settings and the layout that
	 * holds it.
	 */
	protected WebView webView = null;
	/**
	 * onStart, prepareUi, hideUiVeil and handlePageFinished read moduleConfig without a null
	 * check, so it must be assigned before the activity starts.
	 */
	protected ModuleConfig moduleConfig = null;
	/**
	 * init() copies its current edges into the scroll tracker and listens to its layout changes to
	 * detect the soft keyboard; when it is null, neither happens.
	 */
	protected View contentLayout = null;
	/**
	 * Dialog slots closed by dismissDialogSlot: 1 dialog, 2 pickerDialog, 3 helpDialog, 4
	 * loadingDialog. reloadDialog is kept apart and shown again rather than rebuilt.
	 */
	protected AlertDialog dialog = null;
	protected PickerDialog pickerDialog = null;
	protected HelpDialog helpDialog = null;
	protected LoadingDialog loadingDialog = null;
	protected AlertDialog reloadDialog = null;
	/**
	 * Both trackers are created by init(). Until then they are null, and scrollWebView, resetScale
	 * and handleScaleChanged skip the work that needs them.
	 */
	protected ScrollTracker scrollTracker = null;
	protected ScaleTracker scaleTracker = null;

	/**
	 * Static bridges that let the Runnables and callbacks of this package reach private methods.
	 * Each forwards the call unchanged and adds no thread switch, so the work runs on the caller's
	 * thread.
	 */
	static boolean callOpenFileChooser(BaseWebActivity activity, ValueCallback callback) {
		return activity.openFileChooser(callback);
	}

	static void callFinishWithResult(BaseWebActivity activity) {
		activity.finishWithResult();
	}

	static void callHandlePageFinished(BaseWebActivity activity, WebView view, String url) {
		activity.handlePageFinished(view, url);
	}

	static void callApplyUiInstructions(BaseWebActivity activity, ReemploymentResponse t_) {
		activity.applyUiInstructions(t_);
	}

	static void callApplyCustomCss(BaseWebActivity activity, SearchResult f_) {
		activity.applyCustomCss(f_);
	}

	static void callApplyScripts(BaseWebActivity activity, SearchResult f_) {
		activity.applyScripts(f_);
	}

	static void callApplyLocalJs(BaseWebActivity activity, SearchResult f_) {
		activity.applyLocalJs(f_);
	}

	static void callApplyProcuredResources(BaseWebActivity activity, String strFilePath) {
		activity.applyProcuredResources(strFilePath);
	}

	static void callShowReloadDialog(BaseWebActivity activity) {
		activity.showReloadDialog();
	}

	/**
	 * Last step of the load chain, reached from applyCustomCss on the UI thread; it decides which
	 * first page the WebView loads.
	 */
	private void applyCssAndScripts() {
		Logger.getInstance().debug("WbImAty", "CCSSJS --- START");
		// Without a WebView nothing loads and no dialog appears.
		if (webView == null) return;

		if (moduleConfig.isUsingScripts()) {
			Logger.getInstance().debug("WbImAty", "CCSSJS --- isUsingScripts=true");

			// In script mode both stored texts must be non-blank. Otherwise showIssueDialog(4462,
			// 4462) shows the problem message followed by 4462, its Dismiss finishes the screen,
			// and no page is loaded.
			if (moduleConfig.getCssToUse() == null || "".equals(moduleConfig.getCssToUse().trim()) ||
				moduleConfig.getJsToUse() == null || "".equals(moduleConfig.getJsToUse().trim()))
			{
				showIssueDialog(4462, 4462);
			} else {
				// Initial code 3006 loads the bundled default.html asset; any other code is turned
				// into a server URL by buildUrl.
				if (moduleConfig.getInitialUrlCode() == 3006) {
					webView.loadUrl("file:///android_asset/web/default.html");
				} else {
					webView.loadUrl(buildUrl(moduleConfig.getInitialUrlCode()));
				}
			}
		} else {
			Logger.getInstance().debug("WbImAty", "CCSSJS --- isUsingScripts=false");

			if (moduleConfig.getInitialUrlCode() == 3006) {
				webView.loadUrl("file:///android_asset/web/default.html");
			} else {
				webView.loadUrl(buildUrl(moduleConfig.getInitialUrlCode())); 
			}
		}
	}
	
	/**
	 * Applies the CSS fetched by loadLocalStyles on the UI thread. A null result or blank body
	 * leaves the CSS already held by moduleConfig untouched. In both cases applyCssAndScripts runs
	 * next, so the page load is attempted even when the fetch failed.
	 */
	private void applyCustomCss(SearchResult f_) {
		clearProgressUI();
		Logger.getInstance().debug("WbImAty", "useCSS --- START");
		if (f_ == null || f_.getHttpResponse() == null || f_.getHttpResponse().getBody() == null || "".equals(f_.getHttpResponse().getBody().trim())) {
		} else {
			Logger.getInstance().debug("WbImAty", "useCSS --- setCssStyle");

			// The base CSS is appended before the clean-up, so both parts are flattened. A body of
			// p{font:"A"} followed by a line break, plus base b{}, ends as p{font:'A'}b{}, and
			// every "#ff_ReturnTo, " selector prefix is dropped.
			String strCssStyle = f_.getHttpResponse().getBody() + StyleUtils.getBaseCss();
			strCssStyle = strCssStyle.replace("\n", "");
			strCssStyle = strCssStyle.replace("\r", "");
			strCssStyle = strCssStyle.replace("\"", "'");
			strCssStyle = strCssStyle.replace("#ff_ReturnTo, ", "");

			moduleConfig.setCssToUse(strCssStyle);
		}

		applyCssAndScripts();
	}
	
	/**
	 * Reached from RemoteJsRunnable after the remote script task. It continues by starting the
	 * local script fetch, whose result is applied by applyScripts.
	 */
	private void applyLocalJs(SearchResult f_) {
		Logger.getInstance().debug("WbImAty", "applyJs ---- START");
		Logger.getInstance().debug("WbImAty", "applyJs ---- getLocalJS");

		loadLocalJs();
	}
	
	/**
	 * Shared end of the ViewDocument, DocumentUri and FollowDocPath paths. It clears progress,
	 * then hands a non-blank path or URI string to IntentRouter.openUri with ACTION_VIEW. A null
	 * or blank string, which DocumentUriDeliver sends when no URI came back, only clears progress.
	 */
	private void applyProcuredResources(String strFilePath) {
		Logger.getInstance().debug("WbImAty", "applyProcuredResources - Fetch Web Resource Task result:"+((strFilePath!=null)?strFilePath:""));
		clearProgressUI();

		if (strFilePath != null && !"".equals(strFilePath.trim())) {
			IntentRouter.openUri(BaseWebActivity.this, Intent.ACTION_VIEW, Uri.parse(strFilePath), true);
		}
	}
	
	/**
	 * Applies the script fetched by loadLocalJs on the UI thread; a null result or blank body
	 * keeps the stored script. It always goes on to loadCss, so the chain runs script first, then
	 * CSS, then the page load.
	 */
	private void applyScripts(SearchResult f_) {
		clearProgressUI();

		Logger.getInstance().debug("WbImAty", "useScripts - GetCustomWebContentTask result:"+((f_!=null)?f_.toString():"NO_WEB_CONTENT"));
		if (f_ == null || f_.getHttpResponse() == null || f_.getHttpResponse().getBody() == null || "".equals(f_.getHttpResponse().getBody().trim())) {
		} else {
			// Line breaks are removed: a body with a(); and b(); on two lines is stored as
			// a();b();.
			String strModifiedJsCode = f_.getHttpResponse().getBody().replace("\n", "");
			strModifiedJsCode = strModifiedJsCode.replace("\r", "");

			moduleConfig.setJsToUse(strModifiedJsCode);
		}
		
		loadCss();
	}
	
	/**
	 * Handles the ReemploymentTask result started by requestLocationData, which arrives through
	 * LocationCallback, LocationPoster and LocationRunnable. Apart from status 401, every outcome
	 * ends in one of the dialogs below.
	 */
	private void applyUiInstructions(ReemploymentResponse t_) {
		Logger.getInstance().debug("WbImAty", "uiInstructionsResultApplied --- START");
		clearProgressUI();

		Logger.getInstance().debug("WbImAty", "uiInstructionsResultApplied - ope wcr:"+((t_!=null)?t_.toString():""));
		// Status 401 sets result code 10010 with IntentRouter's result intent before finishing, so
		// the caller sees that code instead of RESULT_OK.
		if (t_ != null && t_.getHttpResponse() != null && t_.getHttpResponse().getStatusCode() == 401) {
			setResult(10010, IntentRouter.createResultIntent());
			finishWebApp();
		} else {
			// Only status 200 clears the stored center selections; other statuses keep them and
			// still reach the dialog logic below.
			if (t_ != null && t_.getHttpResponse() != null && t_.getHttpResponse().getStatusCode() == 200) { 
				StringResources.CenterSelectionStore.clearSelections(this);
			} 

			// Index 4 is false here, so in showBackPressedDialog decision codes 3 to 6 take the
			// warning-dialog branch (!false is true). They do not call requestLocationData again,
			// which would restart this same flow.
			if (t_ == null || t_.getInstructions() == null) { 
				showBackPressedDialog(new boolean[] {true, true, true, true, false});
			} else {
				// Kept so that finishWithResult, reached through the data warning dialog's
				// Continue, can build the search request from these instructions.
				pendingInstructions = t_;

				if (t_.getInstructions().getStrategyInstructions() != null && !"".equals(t_.getInstructions().getStrategyInstructions().trim())) {
					Logger.getInstance().debug("WbImAty", "uiInstructionsResultApplied - ope has help");

					// No dialog is built for an activity that is finishing.
					if (isFinishing()) return;
					// Closes the current slot-1 dialog so the new one can take over the dialog
					// field.
					dismissDialogSlot(1);

					AlertDialog.Builder adiWrap = new StyledDialogBuilder(this, -1, "", t_.getInstructions().getStrategyInstructions(), false);
					adiWrap.setCancelable(false);
					// Three buttons. The negative one (No label) falls back to the back-pressed
					// dialog. The neutral one opens showDataWarningDialog, whose Continue finishes
					// with the pending instructions. The positive one (Cancel label) only closes
					// this dialog. The dialog is non-cancelable, so one of them must be pressed.
					adiWrap.setNegativeButton(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_NO),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								showBackPressedDialog(new boolean[] {true, true, true, true, false});
							}
						}
					);
					// The label joins three string resources with spaces, lower-casing the middle
					// one under Locale.US so the result does not change with the device locale.
					adiWrap.setNeutralButton(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_NO) + " " + StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_TO).toLowerCase(Locale.US) + " "+StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_CONTINUE),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								showDataWarningDialog();
							}
						}
					);
					adiWrap.setPositiveButton(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_CANCEL),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}
					);

					// Stored in the slot-1 field so showBackPressedDialog's isShowing check and
					// dismissDialogSlot(1) both see it.
					dialog = adiWrap.show();
				} else {
				    showBackPressedDialog(new boolean[] {true, true, true, true, false});
				}
			}
		}
	}
	
	/**
	 * Closes the dialog held in the numbered slot through the inherited dismissDialog. Numbers
	 * other than 1 to 4 do nothing, and the fields keep their references either way.
	 */
	protected void dismissDialogSlot(int intSlot) {
		switch (intSlot) {
			case 1:
				dismissDialog(dialog);
				break;
			case 2:
				dismissDialog(pickerDialog);
				break;
			case 3:
				dismissDialog(helpDialog);
				break;
			case 4:
				dismissDialog(loadingDialog);
				break;
		}
	}

	/**
	 * Used as the Dismiss action of showRegistrationNotice: it closes the dialog, then finishes
	 * the screen.
	 */
	private void dismissAndFinish(DialogInterface dialog, int id) {
		dialog.dismiss();
		finishWebApp();
	}

	/**
	 * Final step after the data warning's Continue. With pending instructions it builds an
	 * IconResource through SystemEntryBuilder, stamps it with AppState's location, stores it as
	 * AppState's search request and returns RESULT_OK with an empty intent. Without them it
	 * returns a bare RESULT_OK. Both paths then go through finishWebApp.
	 */
	private void finishWithResult() {
		if (pendingInstructions != null && pendingInstructions.getInstructions() != null) {
			SystemEntryBuilder seb = new SystemEntryBuilder();
			IconResource i = seb.build(BaseWebActivity.this, pendingInstructions);

			i.setLocation(AppState.getInstance().getLocation());
			AppState.getInstance().setSearchRequest(i);
			setResult(RESULT_OK, new Intent());
		} else {
			setResult(RESULT_OK);
		}
		
		finishWebApp();
	}
	
	/**
	 * Reads the file provider string here and hands the download to FollowDocPathTask on a new
	 * thread. Its path comes back through FollowDocPathPoster and FollowDocPathRunnable to
	 * applyProcuredResources. Unlike viewPdfInApp and getDocument, it makes no
	 * onNotifySessionState call first.
	 */
	private void followDocPath(String strUrl) {
		Logger.getInstance().debug("WbImAty", "followDocPath - START");

		final String strFileProvider = StringResources.getString(
			BaseWebActivity.this,
			ResourceIds2.R_STRING_FILE_PROVIDER
		);

		new Thread(new FollowDocPathTask(this, strUrl, strFileProvider)).start();
	}
	
	/**
	 * Keeps the WebView's callback so onActivityResult can answer it under request code 41819.
	 * Returning true tells the WebView the callback will be answered; false, returned when
	 * starting the chooser throws, lets the WebView use its default handling.
	 */
	private boolean openFileChooser(ValueCallback uploadMsg) {
		fileCallback = uploadMsg;

		try {
			Intent i = new FileChooserIntents().createIntent();
            startActivityForResult(i, 41819);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
	}

	/**
	 * Opens a PDF through a download rather than inside the WebView. Null or blank URLs are
	 * ignored. Otherwise PdfViewTask downloads the file with the session id on a new thread, and
	 * PdfUriPoster and PdfViewRunnable open it.
	 */
	private void viewPdfInApp(String strUrl) {
		Logger.getInstance().info("WbImAty", "viewSosaAppPdf - START, strUrl="+((strUrl!=null)?strUrl:""));
		if (strUrl == null || "".equals(strUrl.trim())) return;
		
		final String strFileProvider = StringResources.getString(
			BaseWebActivity.this,
			ResourceIds2.R_STRING_FILE_PROVIDER
		);
		Logger.getInstance().debug("WbImAty", "viewSosaAppPdf - strFileProvider:"+strFileProvider);

		// Same onNotifySessionState call the other loaders make before background work. When the
		// download yields no URI, PdfViewTask answers it with onSupportUpdateProgressUI(0).
		onNotifySessionState(true, false, "");
		new Thread(new PdfViewTask(this, strFileProvider, strUrl)).start();
	}
	
	/**
	 * Start of the script-mode chain. A stored non-blank script ends here with a log line and
	 * starts nothing more. Otherwise a local fetch runs when AppConfig enables local scripts, and
	 * a remote SearchTask whose result goes through RemoteJsCallback runs when it does not.
	 */
	private void loadJsConfig() {
		Logger.getInstance().debug("WbImAty", "getJs --- START");

		if (moduleConfig.getJsToUse() != null && !"".equals(moduleConfig.getJsToUse().trim())) {
			Logger.getInstance().debug("WbImAty", "getJs --- strJsToUse:"+moduleConfig.getJsToUse());
		} else {
			if (AppConfig.getInstance().isLocalJsEnabled()) {
				Logger.getInstance().debug("WbImAty", "getJs --- START");

				loadLocalJs();
			} else {
				Logger.getInstance().debug("WbImAty", "getJs --- remote");

				// Module id 1004 is the fallback, and a positive moduleConfig id replaces it:
				// getJsModuleId() of 0 or -1 gives 1004, while 1020 gives 1020.
				int intModuleId = 1004;
				if (moduleConfig != null) {
					if (moduleConfig.getJsModuleId() > 0) 
						intModuleId = moduleConfig.getJsModuleId();
				}

				final String strUrl = buildUrl(intModuleId);
				// The URL goes both to the constructor and to execute. The result reaches
				// applyLocalJs through RemoteJsCallback, RemoteJsPoster and RemoteJsRunnable,
				// provided uiHandler and the context are still present.
				new SearchTask(
					strUrl,
					1,
					new RemoteJsCallback(this)
				).execute(strUrl);
			}
		}
	}
	
	/**
	 * Fetches the script on a new thread with a ContentRequest of type 1, then returns the
	 * SearchResult to the UI thread, where applyScripts stores it and moves on to loadCss.
	 */
	private void loadLocalJs() {
		Logger.getInstance().debug("WbImAty", "getLocalJS ---- START");

		// Paired with the clearProgressUI call at the start of applyScripts.
		onNotifySessionState(true, false, "");

		// Same fallback as loadJsConfig: 1004 unless moduleConfig holds a positive script module
		// id.
		int intModuleId = 1004;
		if (moduleConfig != null) {
			if (moduleConfig.getJsModuleId() > 0) 
				intModuleId = moduleConfig.getJsModuleId();
		}

		final ContentRequest a = new ContentRequest(
			buildUrl(intModuleId),
			true,
			1
		);

		new Thread(new Runnable() {
			public void run() {
				SearchResult f = new WebContentFetcher(getApplicationContext(), a).fetch();
				// Only the apply step runs on the UI thread; the fetch itself stays on the worker
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						callApplyScripts(BaseWebActivity.this, f);
					}
				});
			}
		}).start();
	}

	/**
	 * Builds the weekly certification request from ApiRequests, attaches a location when one is
	 * known and runs ReemploymentTask. The result returns through LocationCallback to
	 * applyUiInstructions.
	 */
	protected void requestLocationData() {
		Logger.getInstance().debug("WbImAty", "uiNotify --- START");

		HttpRequest t_ = ApiRequests.getWeeklyCert(this);
		if (getIntent() != null) {
			Logger.getInstance().debug("WbImAty", "uiNotify --- has location data");
			double dblLatitude = getIntent().getDoubleExtra("user_lat", 0.0);
			double dblLongitude = getIntent().getDoubleExtra("user_lng", 0.0);

			// Both extras must be non-zero. Since 0.0 is also getDoubleExtra's default for a
			// missing key, latitude 0.0 with longitude 12.5 counts as no location, and the
			// AppState fallback below is tried.
			if (dblLatitude != 0.0 && dblLongitude != 0.0) {
				Coordinates l = new Coordinates(dblLatitude, dblLongitude);
				t_.setLocation(l);
			}
		} 

		// The app-wide location fills in only when the intent gave none; if neither exists, the
		// request goes out without one.
		if (t_.getLocation() == null && AppState.getInstance().getLocation() != null) {
			t_.setLocation(AppState.getInstance().getLocation());
		}

		new ReemploymentTask(new LocationCallback(this)).execute(new HttpRequest[] {t_});
	}

	/**
	 * With non-blank CSS already stored this only logs, so neither a fetch nor a page load starts
	 * from here. With none stored it starts loadLocalStyles, which ends in applyCustomCss and then
	 * the page load.
	 */
	protected void loadCss() {
		Logger.getInstance().debug("WbImAty", "getCss --- START");

		if (moduleConfig.getCssToUse() != null && !"".equals(moduleConfig.getCssToUse().trim())) {
			Logger.getInstance().debug("WbImAty", "getCss--- NOT NULL OR BLANK - strCssToUse:"+moduleConfig.getCssToUse());
		} else {
			Logger.getInstance().debug("WbImAty", "getCss --- local");

			loadLocalStyles();
		}
	}
	
	private void loadLocalStyles() {
		Logger.getInstance().debug("WbImAty", "getLocalStyles ---- START");

		onNotifySessionState(true, false, "");

		// Module id 1002 is the CSS fallback, and a positive getCssModuleId() replaces it; a value
		// of 0 gives 1002.
		int intModuleId = 1002;
		if (moduleConfig != null) {
			if (moduleConfig.getCssModuleId() > 0) 
				intModuleId = moduleConfig.getCssModuleId();
		}

		// Across this file, ContentRequest gets type 0 for styles, 1 for scripts and 2 for help
		// pages.
		final ContentRequest a = new ContentRequest(
			buildUrl(intModuleId),
			true,
			0
		);

		new Thread(new Runnable() {
			public void run() {
				SearchResult f = new WebContentFetcher(getApplicationContext(), a).fetch();
				runOnUiThread(new Runnable() {
					public void run() {
						callApplyCustomCss(BaseWebActivity.this, f);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Starts a document download for a non-blank URL. Action 0 runs ViewDocumentTask and action 1
	 * runs DocumentUriTask, both on new threads and both ending in applyProcuredResources. Any
	 * other action does nothing, not even the onNotifySessionState call. shouldOverrideUrl passes
	 * 0 for .pdf links and 1 for uidocumentview.aspx; the help dialog passes 0.
	 */
	protected void getDocument(int intAction, String strUrl) {
		Logger.getInstance().debug("WbImAty", "getDocument - START, type="+intAction+", strUrl="+((strUrl!=null)?strUrl:""));
		if (strUrl == null || "".equals(strUrl.trim())) return;
		
		// The provider string is read on the calling thread and passed into the task.
		final String strFileProvider = StringResources.getString(
			BaseWebActivity.this,
			ResourceIds2.R_STRING_FILE_PROVIDER
		);
		Logger.getInstance().debug("WbImAty", "getDocument - strFileProvider:"+strFileProvider);

		switch (intAction) {
			case 0:
				onNotifySessionState(true, false, "");
				new Thread(new ViewDocumentTask(this, strUrl, strFileProvider)).start();
				break;
			case 1:
				onNotifySessionState(true, false, "");
				new Thread(new DocumentUriTask(this, strUrl, strFileProvider)).start();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Opens a URL in the help dialog. Outside the domain the dialog gets the bare URL with no
	 * fetched content. Inside it the page is fetched on a new thread with type 2 and shown with
	 * its body once the fetch returns.
	 */
	protected void loadHelpPageCss(String strUrl, boolean bIsWithinDomain) {
		Logger.getInstance().debug("WbImAty", "getHelpPageCss bIsWithinDomain:"+bIsWithinDomain+" --- START");
		if (strUrl == null || "".equals(strUrl.trim())) return;

		if (!bIsWithinDomain) {
			showWebVosHelpDialog(strUrl, false, "");
			return;
		}
		
		final ContentRequest a = new ContentRequest(
			strUrl,
			true,
			2
		);

		addLogTrace(true, "|getCSS");
		onNotifySessionState(true, false, "");

		new Thread(new Runnable() {
			public void run() {
				SearchResult f = new WebContentFetcher(getApplicationContext(), a).fetch();
				runOnUiThread(new Runnable() {
					public void run() {
						clearProgressUI();

						Logger.getInstance().debug("WbImAty", "getHelpPageCss FOR HELP CSS--- NOT NULL OR BLANK --- result response:"+((f!=null)?f.toString():""));
						// A null result, missing response or empty body only clears progress. The
						// check does not trim, so a one-space body passes and reaches
						// showWebVosHelpDialog, which then skips setBody because the trimmed text
						// is blank.
						if (f == null || f.getHttpResponse() == null || f.getHttpResponse().getBody() == null || f.getHttpResponse().getBody().equalsIgnoreCase("")) return;

						// Carriage returns are stripped; newlines remain.
						String strModifiedCssCode = f.getHttpResponse().getBody().replace("\r", "");
						// The dialog's URL comes from the result's query, not from strUrl; a blank
						// query means no dialog is shown.
						if (f.getQuery() == null || "".equals(f.getQuery().trim())) return;

						showWebVosHelpDialog(f.getQuery(), true, strModifiedCssCode);
					}
				});
			}
		}).start();
	}
	
	/**
	 * Runs at the start of each page load. It prepares the progress UI, hides the WebView at once
	 * (action 0), then lets shouldAllowPageStart decide whether the load goes on. The strSID
	 * parameter value is logged as ***.
	 */
	protected void handlePageStarted(WebView view, String url) {
		Logger.getInstance().debug("WbImAty", "handlePageStarted --- START, URL:"+((url!=null)?url.replaceAll("strSID=[^&]*", "strSID=***"):""));

		prepareUi();
		setWebViewVisibility(0, 0);
		shouldAllowPageStart(view, url);
	}
	
	/**
	 * Does two things for each finished page: it sends some finished URLs on to another page, then
	 * advances the two-pass CSS toggle that decides when the WebView becomes visible again.
	 * setNaicsData also calls it, with a null view and URL, after its script runs.
	 */
	private void handlePageFinished(WebView view, String url) {
		Logger.getInstance().debug("CUA", "handlePageFinished --- START");

		// Recorded before any redirect, so lastUrl is the page that just finished, even one that
		// is replaced immediately; a null URL is stored as null.
		moduleConfig.setLastUrl(url);
		moduleConfig.setPageFinishing(true);

		if (url != null && !"".equals(url.trim())) {
			// Order matters here. A URL containing menu_start_page_dashboard is sent to
			// buildUrl(3005) and returns. The reemp strategy and registration pages fall through
			// to the toggle. Any other default.asp or default.aspx page clears the registering
			// flag, loads buildUrl(3001) and returns.
			if (url.toLowerCase(Locale.US).contains("default.aspx") || url.toLowerCase(Locale.US).contains("default.asp")) {
				Logger.getInstance().debug("CUA", "handlePageFinished --- START, URL:"+url);

			 	if (url.toLowerCase(Locale.US).contains("menu_start_page_dashboard")) {
					Logger.getInstance().debug("CUA", "handlePageFinished --- menu_start_page_dashboard");
					view.loadUrl(buildUrl(3005));
					return;
				} else if (url.toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy")) {
					Logger.getInstance().debug("CUA", "handlePageFinished --- menu_start_page_reemp_strategy");
				} else if (url.toLowerCase(Locale.US).contains("vosnet/registration/ind/default")) {
					Logger.getInstance().debug("CUA", "handlePageFinished --- UIEXTEND - REGISTER FOR UI");
				} else {
					moduleConfig.setRegistering(false);
					Logger.getInstance().debug("CUA", "handlePageFinished --- MOBILE_VOS_CERT_RETRIEVAL");
					view.loadUrl(buildUrl(3001));
					return;
				}
			 } else if (url.toLowerCase(Locale.US).contains("default")) {
				 if (moduleConfig.getInitialUrlCode() == 3006) {
					 Logger.getInstance().debug("CUA", "handlePageFinished --- picker");
					 view.loadUrl("file:///android_asset/web/picker.html");
				 }
			 }
		 }
		
		// Two-pass toggle. A finish that finds cssAdded false only sets it and logs the WebView
		// state; the next finish finds it true, reveals the view and resets the flags. For
		// example, finish 1 leaves the view invisible from handlePageStarted, and finish 2 shows
		// it 1250 ms later and hides the veil after 1500 ms.
		if (!moduleConfig.isCssAdded()) {
			Logger.getInstance().debug("CUA", "handlePageFinished --- add CSS to page");
			moduleConfig.setCssAdded(true);

			logWebPageStatus(url);

			Logger.getInstance().debug("CUA", "handlePageFinished --- add to web page called");
		} else {
			// doNotShow skips the reveal, but the three flags below are reset either way.
			if (moduleConfig == null || !moduleConfig.isDoNotShow()) {
				Logger.getInstance().debug("CUA", "handlePageFinished --- bDoNotShow:"+(moduleConfig != null && moduleConfig.isDoNotShow())+", hide Progress UI and Splash");
				hideUiVeil(1500);
				setWebViewVisibility(1, 1250);
			}

			// Resetting cssAdded means the next page again needs two finishes before it is shown.
			moduleConfig.setCssAdded(false);
			moduleConfig.setLoading(false);
			moduleConfig.setPageFinishing(false);

			Logger.getInstance().debug("CUA", "handlePageFinished --- module config updated");
		}
	}
	
	/**
	 * Writes the environment mode into the header title when the layout has that view; null
	 * becomes an empty string. buildUrl calls it for every non-production mode.
	 */
	private void setTitleText(String strUrlMode) {
		final TextView tvwHeadProd = (TextView) findViewById(ResourceIds.wrapper_header_title);
		final String strValue = ((strUrlMode==null)?"":strUrlMode);

		if (tvwHeadProd != null) {
			tvwHeadProd.setText(strValue);
		}
	}
	
	/**
	 * Keeps one reload dialog per activity: later calls re-show the stored instance if it is
	 * hidden, and only the first build checks isFinishing. Reload marks reloadHelper when present
	 * and reloads the WebView; Cancel finishes the screen. The dialog is non-cancelable, so back
	 * cannot close it.
	 */
	private void showReloadDialog() {
		if (reloadDialog != null) {
			if (!reloadDialog.isShowing()) {
				reloadDialog.show();
			}
		} else {
			if (!isFinishing()) {
				AlertDialog.Builder builder = new StyledDialogBuilder(this, -1, false);
				builder.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_NEW_VERSION));
				builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_NEW_RELOAD));
				builder.setPositiveButton(ResourceIds2.R_STRING_RELOAD,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (reloadHelper != null) {
								reloadHelper.setReloadRequired(true);
							} 

							webView.reload();
						}
					}
				);
				builder.setNegativeButton(ResourceIds2.R_STRING_CANCEL, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							finishWebApp();
						}
					}
				);
				builder.setCancelable(false);

				reloadDialog = builder.show();
			}
		}
	}

	/**
	 * Needs a WebView and at least two entries. It stores entry 0 through setOnetData and entry 1
	 * through setNaicsData, with null entries as empty strings, then runs the ScriptBuilder script
	 * through loadUrl. A null array or fewer than two entries changes nothing.
	 */
	@Override
	public void setOnetData(String[] strFileValueAndName) {
		Logger.getInstance().debug("WbImAty", "setOnetData --- data:"+((strFileValueAndName!=null&&strFileValueAndName.length>0&&strFileValueAndName[0]!=null)?strFileValueAndName[0]:"null or size of 0")); 
		if (webView != null && strFileValueAndName != null 
				&& strFileValueAndName.length >= 2) {
			moduleConfig.setOnetData((strFileValueAndName[0]==null)?"":strFileValueAndName[0]);
			moduleConfig.setNaicsData((strFileValueAndName[1]==null)?"":strFileValueAndName[1]);

			webView.loadUrl(new ScriptBuilder().buildOnetScript(strFileValueAndName));
		}
	}

	/**
	 * Runs the NAICS script with evaluateJavascript and, once the WebView reports the script's
	 * value, calls handlePageFinished with a null view and URL. The null URL skips the redirect
	 * rules there and only advances the CSS toggle, so the WebView is revealed if cssAdded was
	 * already true. lastUrl becomes null. Unlike setOnetData, nothing is stored in moduleConfig.
	 */
	@Override
	public void setNaicsData(String[] strValueAndName) {
		Logger.getInstance().debug("WbImAty", "setNaicsData --- data:"+((strValueAndName!=null&&strValueAndName.length>0&&strValueAndName[0]!=null)?strValueAndName[0]:"null or size of 0"));
		if (webView != null && strValueAndName != null && strValueAndName.length >= 2) {
			String strScript = new ScriptBuilder().buildNaicsScript(strValueAndName);

			webView.evaluateJavascript(strScript, new ValueCallback() {
				@Override
				public void onReceiveValue(Object o) {
					callHandlePageFinished(BaseWebActivity.this, null, null);
					Logger.getInstance().debug("WbImAty", "onReceiveValue - addToWebPage --- END");
				}
			});
		}
	}

	/**
	 * Helper Method -- Used to fill the results when creating a picker dialog
	 *
	 * @param intPickerType
	 * @param strModel
	 */
	@Override
	public void loadPickerItems(final int intPickerType, final String strModel) {
		// Only a numeric model string starts a fetch: " 12 " is trimmed to 12 and sent as the
		// ContentRequest's fourth argument along with the picker type, while null or "abc" does
		// nothing.
		if (strModel != null && NumberUtils.isNumeric(strModel.trim())) {
			final ContentRequest a = new ContentRequest(
				"",
				false,
				intPickerType,
				Integer.valueOf(strModel.trim()).intValue()
			);

			new Thread(new Runnable() {
				public void run() {
					ArrayList objResults = new WebContentFetcher(getApplicationContext(), a).fetchList();
					runOnUiThread(new Runnable() {
						public void run() {
							// The returned list replaces the items of the open picker; an empty or
							// null list, or no open picker, only clears progress.
							clearProgressUI();
							if (objResults == null || objResults.size() == 0) return;

							if (pickerDialog != null) {
								pickerDialog.setItems(objResults);
							}
						}
					});
				}
			}).start();
		}
	}

	// ========================================================================
	//
	// METHODS: IMPLEMENTATIONS
	//
	// ========================================================================

	@Override
	public void onBackPressed() {
		// super is not called, so the default back behavior of finishing does not run; the
		// subclass's onBackAction decides what back does.
		addLogTrace(true, "|backPressWrappedActivity");
		onBackAction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent responseIntent) {
		super.onActivityResult(requestCode, resultCode, responseIntent);

		switch (requestCode) {
			// 41819 is the request code openFileChooser starts the chooser with.
			case 41819:
				if (fileCallback != null) {
					// The callback is always answered: the picked URIs, or null when nothing was picked.
					fileCallback.onReceiveValue(resultCode == RESULT_OK ? WebChromeClient.FileChooserParams.parseResult(resultCode, responseIntent) : null);
					// Cleared so a later result under this code cannot answer the same callback
					// twice.
					fileCallback = null;
				}
				break;
		}
	}
	
	/**
	 *
	 * Lifecycle -- onStart() 
	 *
	 */
	
	@Override
	protected void onStart() {
		// Runs on every start, including a return from the file chooser or a document viewer. Once
		// script and CSS are stored, loadJsConfig and loadCss only log, so a repeat start does not
		// reload the page.
		super.onStart();

		Logger.getInstance().debug("WbImAty", "onStart");
		if (moduleConfig.isUsingScripts()) {
			loadJsConfig();
		} else {
			loadCss();
		}
	}

	/**
	 *
	 * Lifecycle -- onStop()
	 *
	 */

	@Override
	protected void onStop() {
		// Closes the loading dialog (slot 4) and the help dialog (slot 3) on every stop; the
		// picker and the slot-1 dialog stay open.
		dismissDialogSlot(4);
		dismissDialogSlot(3);

		super.onStop();
	}

	/**
	 *
	 * Lifecycle -- onNewIntent()
	 *
	 */

	@Override
	protected void onNewIntent(Intent intent) { 
		super.onNewIntent(intent);
		Logger.getInstance().debug("WbImAty", "onNewIntent");

		// A new intent with no WebView finishes the screen. Otherwise the WebView is set up again
		// with true and the load chain restarts as in onStart, with the same early returns when
		// script or CSS are stored.
		if (webView == null) {
			finishWebApp();
		} else {
			WebViewUtils.setup(this, webView, true);

			if (moduleConfig.isUsingScripts()) {
				loadJsConfig();
			} else {
				loadCss();
			}
		}
	}

	/**
	 *
	 * Lifecycle -- onPause()
	 *
	 */

	@Override
	protected void onPause() {
		// Closes slots 4 and 3 early only when the activity is finishing; a pause that is not
		// finishing leaves them for onStop.
		if (isFinishing()) {
			dismissDialogSlot(4);
	 		dismissDialogSlot(3);
		}
		
		super.onPause();
	}

	/**
	 * Called from onBackPressed; each subclass decides what back does.
	 */
	abstract protected void onBackAction();
	
	/**
	 * Builds the help URL and opens it through loadHelpPageCss as inside the domain. Example:
	 * format X{0}Y/, environment code " QA " and help path dir/page.htm give XqaY/page.htm,
	 * because the code is lower-cased and trimmed and only the text after the path's first slash
	 * is kept. A blank path, code or format, a path without a slash or a format without {0}
	 * returns without opening anything.
	 */
	protected void loadHelp() {
		if (moduleConfig.getHelpPath() == null || "".equals(moduleConfig.getHelpPath().trim())) return;

		StringBuilder strBuilder = new StringBuilder();
		String strCode = SsoManager.getEnvironment(BaseWebActivity.this);
		String strFormat = StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_AGENCY_HELP_PAGE_DOMAIN);

		if (strCode == null || "".equals(strCode.trim())) return;
		if ("".equals(strFormat.trim())) return;

		if (!moduleConfig.getHelpPath().contains("/")) return;
		if (!strFormat.contains("{0}")) return;

		strBuilder.append(strFormat.replace("{0}", strCode.toLowerCase(Locale.US).trim()));
		strBuilder.append(moduleConfig.getHelpPath().substring(moduleConfig.getHelpPath().indexOf("/")+1));

		loadHelpPageCss(strBuilder.toString(), true);
	}

	/**
	 * Posts to uiHandler, so isFinishingOrStopped is tested when the post runs and a screen that
	 * stopped in between gets no dialog. The inner runOnUiThread runs at once when uiHandler's
	 * thread is the UI thread.
	 */
	protected void scheduleReloadDialog() {
		if (uiHandler != null) {

			uiHandler.post(new Runnable() {
				public void run() {
					if (isFinishingOrStopped()) return;

					runOnUiThread(new Runnable() {
						public void run() {
							callShowReloadDialog(BaseWebActivity.this);
						}
					});
				}
			});
		}
	}

	/**
	 * Always keeps the latest scale. On the first change seen, while the initial scale is still
	 * 0.0f, it also keeps the old scale and the WebView's edges. For example, 1.0 to 1.5 stores
	 * initial 1.0 and current 1.5, and a later 1.5 to 2.0 only sets current to 2.0. resetScale
	 * takes a non-zero initial scale as its cue to zoom out.
	 */
	protected void handleScaleChanged(WebView view, float f1, float f2) {
		Logger.getInstance().debug("WbImAty", "onScaleChanged - oldScale:"+f1+" newScale:"+ f2);

		if (scaleTracker != null) {
			scaleTracker.setCurrentScale(f2);

			if (scaleTracker.getInitialScale() == 0.0f) {
				Logger.getInstance().debug("WbImAty", "onScaleChanged - setting initial scale to oldScale");
				scaleTracker.setInitialScale(f1);
				scaleTracker.setLeft(view.getLeft());
				scaleTracker.setRight(view.getRight());
				scaleTracker.setTop(view.getTop());
				scaleTracker.setBottom(view.getBottom());
			}
		}
	}

	/**
	 * Creates fresh scroll and scale trackers, so any earlier recorded scale is lost. It then
	 * copies the layout's current edges into the scroll tracker and installs the keyboard
	 * listener.
	 */
	protected void init() {
		Logger.getInstance().debug("WbImAty", "init --- bContactsMode:"+(moduleConfig != null && moduleConfig.isContactsMode()));

		scrollTracker = new ScrollTracker();
		scaleTracker = new ScaleTracker();

		if (contentLayout != null) {
			scrollTracker.setBounds(contentLayout.getLeft(), contentLayout.getTop(), contentLayout.getRight(), contentLayout.getBottom());
			contentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View view, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom)
				{
					// Only height changes count; a layout change that moves the left or right edge
					// is ignored.
					if (left == oldLeft && right == oldRight) {
						// a height drop to two thirds or less is taken as the soft keyboard opening
						if (bottom <= oldBottom * 10 / 15) {
							// Example: oldBottom 1500 gives 1500*10/15 = 1000, so a new bottom of
							// 1000 or less marks the keyboard shown. Integer division rounds down,
							// so oldBottom 1001 gives 667.
							moduleConfig.setKeyboardVisible(true);
							scrollTracker.onKeyboardShown(bottom);
						} else if (moduleConfig.isKeyboardVisible()) {
							resetScale();
							scrollTracker.onKeyboardHidden(view);
						}
					}
				}
			});
		}
	}

	/**
	 * Replaces any loading dialog in slot 4 with a new Holo-themed one. A null message shows empty
	 * text, and a finishing activity gets no dialog.
	 */
	protected void showLoadingDialog(String strMessage) {
		dismissDialogSlot(4);
		if (isFinishing()) return;

		loadingDialog = new LoadingDialog(this, android.R.style.Theme_Holo, (strMessage==null)?"":strMessage);
		loadingDialog.show();
	}
	
	/**
	 * Decides whether a URL is handled here. It returns true when a rule handled or swallowed the
	 * URL, including a null or blank one, and false when a rule lets it through or nothing
	 * matches. Decision codes 1 to 6 first get their own domain-based rules; anything that breaks
	 * out of that switch meets the shared substring chain below, where the first match wins.
	 */
	protected boolean shouldOverrideUrl(String strUrl)  {
		// The strSID parameter value is logged as *** while the rest of the URL stays readable.
		Logger.getInstance().debug("WbImAty", "overrideUrl --- url:"+((strUrl!=null)?strUrl.replaceAll("strSID=[^&]*", "strSID=***"):"")+", moduleConfig.getUserDecisionCode(): "+moduleConfig.getUserDecisionCode()+", moduleConfig.getInitialUrlCode():"+moduleConfig.getInitialUrlCode());
		if (strUrl == null || "".equals(strUrl.trim())) return true;

		// Codes 1 and 2 check the target domain with argument 0, and codes 3 to 6 with argument 1.
		// Codes outside 1 to 6 go straight to the shared chain.
		switch (moduleConfig.getUserDecisionCode()) {
			case 1:
			case 2:
			 // Inside the target domain, the first host pattern opens the help view. The
			 // occupation and industry patterns open pickers 1000 and 1001, occupation only with
			 // the native picker on. The two /oauth/ patterns raise notification 66, and anything
			 // else breaks to the shared chain.
			 if (StringResources.LocalResourceChecker.isTargetDomain(this, 0, strUrl)) {
				Logger.getInstance().debug("WbImAty", "overrideUrl --- isTargetDomain");
				if (strUrl.toLowerCase(Locale.US).contains("zopim.com")) {
					Logger.getInstance().debug("WbImAty", "overrideUrl --- zopim");

					loadHelpPageCss(strUrl, true);
					return true;
				} else if (moduleConfig.isNativePickerEnabled() && strUrl.toLowerCase(Locale.US).contains("occupation_onet")) {
					Logger.getInstance().debug("WbImAty", "overrideUrl --- occupation_onet");
									
					showPickerDialog(1000);
					return true;
				} else if (strUrl.toLowerCase(Locale.US).contains("industry_naics")) {
					Logger.getInstance().debug("WbImAty", "overrideUrl --- industry_naics");
									
					showPickerDialog(1001);
					return true;
				} else if (strUrl.toLowerCase(Locale.US).contains("api.id.me/oauth/")) {
				 	Logger.getInstance().debug("WbImAty", "overrideUrl --- id.me (prod)");

					showNotificationAlert(66, strUrl);
					return true;
				} else if (strUrl.toLowerCase(Locale.US).contains("api.idmelabs.com/oauth/")) {
				 	Logger.getInstance().debug("WbImAty", "overrideUrl --- idmelabs (sandbox)");

					showNotificationAlert(66, strUrl);
					return true;
				} else {
					break;
				}
			 } else {
			 	// Outside the target domain, the first host pattern still opens the help view, and
			 	// any host that is not the home domain opens the help view in outside mode without
			 	// a fetch. Home-domain URLs only check the two /oauth/ patterns before the shared
			 	// chain.
			 	if (strUrl.toLowerCase(Locale.US).contains("zopim.com")) {
				 	Logger.getInstance().debug("WbImAty", "overrideUrl --- is Zopim");

			 		loadHelpPageCss(strUrl, true);
					return true;
			 	} else if (!StringResources.LocalResourceChecker.isHomeDomain(this, strUrl)) {
				 	Logger.getInstance().debug("WbImAty", "overrideUrl --- is isNotHomeDomain");

					loadHelpPageCss(strUrl, false);
					return true;
				} else {
					if (strUrl.toLowerCase(Locale.US).contains("api.id.me/oauth/")) {
				 		Logger.getInstance().debug("WbImAty", "overrideUrl --- id.me (prod)");

						showNotificationAlert(66, strUrl);
						return true;
					} else if (strUrl.toLowerCase(Locale.US).contains("api.idmelabs.com/oauth/")) {
				 		Logger.getInstance().debug("WbImAty", "overrideUrl --- idmelabs (sandbox)");

						showNotificationAlert(66, strUrl);
						return true;
					} else {
						break;
					}
				}
			 }
			case 3:
			case 4:
			case 5:
			case 6:
				// In dashboard mode, dashboard pages are let through before any domain check.
				if (moduleConfig.isDashboardMode() && strUrl.toLowerCase(Locale.US).contains("/dashboards/default")) {
					return false;
				} else if (StringResources.LocalResourceChecker.isTargetDomain(this, 1, strUrl)) {
				 	Logger.getInstance().debug("WbImAty", "overrideUrl --- isTargetDomain - YES! - url.toLowerCase(Locale.US):"+strUrl.toLowerCase(Locale.US));
					if (strUrl.toLowerCase(Locale.US).contains("zopim.com")) {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- is Zopim");

						loadHelpPageCss(strUrl, true);
						return true;
					} else if (strUrl.toLowerCase(Locale.US).contains("rdl_tx_printform")) {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- rdl_tx_printform");

						viewPdfInApp(strUrl);
						return true;
					} else if (strUrl.toLowerCase().contains("claimant-week-1-transcript-english")) {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- NE english transcript");
												
						followDocPath(strUrl);
						return true;
					} else if (strUrl.toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy")) {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- menu_start_page_reemp_strategy");

						requestLocationData();
						return true;
					} else if (strUrl.toLowerCase(Locale.US).contains("api.id.me/oauth/")) {
				 		Logger.getInstance().debug("WbImAty", "overrideUrl --- id.me (prod)");

						showNotificationAlert(66, strUrl);
						return true;
					} else if (strUrl.toLowerCase(Locale.US).contains("api.idmelabs.com/oauth/")) {
				 		Logger.getInstance().debug("WbImAty", "overrideUrl --- idmelabs (sandbox)");

						showNotificationAlert(66, strUrl);
						return true;
					} else {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- isTargetDomain - no match");

						break;
					}  
				} else if (StringResources.LocalResourceChecker.isHomeDomain(this, strUrl)) {
				 	Logger.getInstance().debug("WbImAty", "overrideUrl --- isHomeDomain - YES! - url.toLowerCase(Locale.US):"+strUrl.toLowerCase(Locale.US));
					if (strUrl.toLowerCase(Locale.US).contains("zopim.com")) {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- is Zopim");

						loadHelpPageCss(strUrl, true);
						return true;
					} else if (strUrl.toLowerCase(Locale.US).contains("rdl_tx_printform")) {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- rdl_tx_printform");

						viewPdfInApp(strUrl);
						return true;
					} else if (moduleConfig.isNativePickerEnabled() && strUrl.toLowerCase(Locale.US).contains("occupation_onet")) {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- occupation_onet");
									
						showPickerDialog(1000);
						return true;
					} else if (strUrl.toLowerCase(Locale.US).contains("industry_naics")) {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- industry_naics");
									
						showPickerDialog(1001);
						return true;
					} else if (strUrl.toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy")) {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- menu_start_page_reemp_strategy");

						requestLocationData();
						return true;
					} else if (strUrl.toLowerCase(Locale.US).contains("api.id.me/oauth/")) {
				 		Logger.getInstance().debug("WbImAty", "overrideUrl --- id.me (prod)");

						showNotificationAlert(66, strUrl);
						return true;
					} else if (strUrl.toLowerCase(Locale.US).contains("api.idmelabs.com/oauth/")) {
				 		Logger.getInstance().debug("WbImAty", "overrideUrl --- idmelabs (sandbox)");

						showNotificationAlert(66, strUrl);
						return true;
					} else {
						Logger.getInstance().debug("WbImAty", "overrideUrl --- isHomeDomain - no match");

						break;
					} 
				}
				// A URL in neither domain also ends up in the shared chain.
				break;
			default:
				break;
		}

		// First match wins: a URL containing both .pdf and timeout is downloaded as a document and
		// never shows the timeout dialog.
		if (strUrl.toLowerCase(Locale.US).contains(".pdf")) {
			getDocument(0, strUrl);
		} else if (strUrl.toLowerCase(Locale.US).contains("uidocumentview.aspx")) {
			getDocument(1, strUrl);
		} else if (strUrl.toLowerCase(Locale.US).contains("contactus.aspx")) {
			loadHelpPageCss(strUrl, true);
		} else if (strUrl.toLowerCase(Locale.US).contains("facebook")) {
			Logger.getInstance().debug("WbImAty", "overrideUrl --- facebook");

		} else if (strUrl.toLowerCase(Locale.US).contains("emaillist")) {
			loadHelpPageCss(strUrl, true);
		} else if (strUrl.toLowerCase(Locale.US).contains("emailsecurity")) {
			Logger.getInstance().debug("WbImAty", "overrideUrl --- emailsecurity");

			loadHelpPageCss(strUrl, true);
		} else if (strUrl.toLowerCase(Locale.US).contains("tel:")) {
			Logger.getInstance().debug("WbImAty", "overrideUrl --- dialer identifier detected");

		} else if (strUrl.toLowerCase(Locale.US).contains("info.aspx?")) {
			moduleConfig.setAllowPageStart(false);
			return false;
		} else if (strUrl.toLowerCase(Locale.US).contains("occupation_onet")) {
			Logger.getInstance().debug("WbImAty", "overrideUrl --- occupation_onet");
									
		} else if (strUrl.toLowerCase(Locale.US).contains("alreadyregistered")) {
			showRegistrationNotice(7, 4401);
		} else if (strUrl.toLowerCase(Locale.US).contains("checkroutingnumber")) {
			loadHelpPageCss(strUrl, true);
		} else if (moduleConfig.isNativePickerEnabled() && strUrl.toLowerCase(Locale.US).contains("vosnet/drills/occupation/occdrill")) {
			showPickerDialog(1000);
		} else if (moduleConfig.isNativePickerEnabled() && strUrl.toLowerCase(Locale.US).contains("vosnet/drills/industry/inddrill")) {
			showPickerDialog(1001);
		} else if (strUrl.toLowerCase(Locale.US).contains("whatsnext.asp") || strUrl.toLowerCase(Locale.US).contains("whatsnext.aspx")) {
			showRegistrationNotice(1, 4402);
		} else if (strUrl.toLowerCase(Locale.US).contains("menu_start_page_services")) {
			showRegistrationNotice(4, 4403);
		} else if (strUrl.toLowerCase(Locale.US).contains("loginintro.asp")) {
			// loginintro.asp depends on the decision code: 1 shows issue 0, 2 shows support notice
			// 214, and 3 to 6 show issue 1898. Other codes show nothing but still return true.
			switch (moduleConfig.getUserDecisionCode()) {
				case 1:
					showIssueDialog(0, 4404);
					break;
				case 2:
					showSupportNotice(214, 1808);
					break;
				case 3:
				case 4:
				case 5:
				case 6:
					showIssueDialog(1898, 4404);
					break;
			}
		} else if (strUrl.toLowerCase(Locale.US).contains("about")) {
			Logger.getInstance().debug("WbImAty", "overrideUrl --- about");

		} else if (strUrl.toLowerCase(Locale.US).contains("timeout")) {
			// Timeout, logoff and both multisession spellings use issue 0 for decision code 2 and
			// 1898 otherwise; with 1898, Dismiss also sets result 10010.
			if (moduleConfig.getUserDecisionCode() == 2) showIssueDialog(0, 4406);
			else showIssueDialog(1898, 4406);
		} else if (strUrl.toLowerCase(Locale.US).contains("logoff")) {
			if (moduleConfig.getUserDecisionCode() == 2) showIssueDialog(0, 4407);
			else showIssueDialog(1898, 4407);
		} else if (strUrl.toLowerCase(Locale.US).contains("multisession")) {
			showIssueDialog((moduleConfig.getUserDecisionCode() == 2)?0:1898, 4408);
		} else if (strUrl.toLowerCase(Locale.US).contains("multi-session")) {
			showIssueDialog((moduleConfig.getUserDecisionCode() == 2)?0:1898, 4408);
		} else if (strUrl.toLowerCase(Locale.US).contains("menu_start_page_dashboard")) {
			// For the dashboard page, codes 3 to 5 show nothing, while 6 and unknown codes get
			// support notice 114 with no id.
			switch (moduleConfig.getUserDecisionCode()) {
				case 1:
					showRegistrationNotice(3, 4410);
					break;
				case 2:
					showSupportNotice(114, 1809);
					break;
				case 3:
				case 4:
				case 5:
					break;
				default:
					showSupportNotice(114, 0);
					break;
			}
		} else if (strUrl.toLowerCase(Locale.US).contains("assistance.asp")) {
			showRegistrationNotice(3, 4411);
		} else if (strUrl.toLowerCase(Locale.US).contains("benefitclaiminformation.asp")) {
			// Dashboard mode lets the benefit claim page through; otherwise registration notice 2
			// is shown.
			if (moduleConfig.isDashboardMode()) {
				return false;
			} else {
				showRegistrationNotice(2, 4412);
			}
		} else if (strUrl.toLowerCase(Locale.US).contains("menu_start_page_suggest")) {
			showIssueDialog(0, 1812);
		} else {
			// No pattern matched, so the method returns false.
			return false;
		}

		return true;
	}

	/**
	 * Runs from handlePageStarted for each load. It clears allowPageStart, then sets it for any
	 * non-blank URL. Decision codes 1 to 5 stop the load and open the help view for a URL in
	 * neither the target nor the home domain. After that the substring chain mostly stops the load
	 * and shows the same dialogs as shouldOverrideUrl, and a URL that matches nothing ends with
	 * allowPageStart false.
	 */
	protected void shouldAllowPageStart(WebView view, String url) {
		Logger.getInstance().debug("WbImAty", "shouldAllowPageStart --- START, url:"+((url!=null)?url.replaceAll("strSID=[^&]*", "strSID=***"):""));

	    // Cleared first so a null or blank URL leaves it false; it stays true only in branches
	    // below that do not clear it again.
	    moduleConfig.setAllowPageStart(false);
	    if (url == null || "".equals(url.trim())) {
	    } else {
	        moduleConfig.setAllowPageStart(true);
	        switch (moduleConfig.getUserDecisionCode()) {
	            case 1:
	            case 2:
	                if (StringResources.LocalResourceChecker.isTargetDomain(this, 0, url)) {

	                } else if (StringResources.LocalResourceChecker.isHomeDomain(this, url)) {

	                } else {
	                    // Outside both domains the load is stopped and the method returns early,
	                    // skipping the substring chain and the veil check at the end.
	                    view.stopLoading();
	                    loadHelpPageCss(url, false);
	                    return;
	                }
	                break;
	            case 3:
	            case 4:
	            case 5:
	                if (StringResources.LocalResourceChecker.isTargetDomain(this, 1, url)) {

	                } else if (StringResources.LocalResourceChecker.isHomeDomain(this, url)) {

	                } else {
	                    view.stopLoading();
	                    loadHelpPageCss(url, false);
	                    return;
	                }
	                break;
	        }

	        if (url.toLowerCase(Locale.US).contains("contactus.aspx")) {
	            view.stopLoading();
	            loadHelpPageCss(url, true);
	        } else if (url.toLowerCase(Locale.US).contains("facebook")) {
	            view.stopLoading();
	        } else if (url.toLowerCase(Locale.US).contains("emaillist")) {
	            // Both email patterns stop the load, clear the flag and open the help view. They
	            // then move the WebView back: to moduleConfig's return URL when set, else one step
	            // back in history.
	            view.stopLoading();

				moduleConfig.setAllowPageStart(false);
	            loadHelpPageCss(url, true);
				if (moduleConfig.getReturnUrl() == null || "".equals(moduleConfig.getReturnUrl().trim())) {
					view.goBack();
				} else {
					view.loadUrl(moduleConfig.getReturnUrl());
				}
	        } else if (url.toLowerCase(Locale.US).contains("emailsecurity")) {
	            view.stopLoading();

				moduleConfig.setAllowPageStart(false);
	            loadHelpPageCss(url, true);
				if (moduleConfig.getReturnUrl() == null || "".equals(moduleConfig.getReturnUrl().trim())) {
					view.goBack();
				} else {
					view.loadUrl(moduleConfig.getReturnUrl());
				}
	        } else if (url.toLowerCase(Locale.US).contains("tel:")) {
	            view.stopLoading();
			} else if (url.toLowerCase(Locale.US).contains("info.aspx?")) {
				moduleConfig.setAllowPageStart(false);
	        }  else if (url.toLowerCase(Locale.US).contains("occupation_onet")) {
	        	view.stopLoading();
			} else if (url.toLowerCase(Locale.US).contains("alreadyregistered")) {
				view.stopLoading();
				showRegistrationNotice(7, 4401);
			} else if (url.toLowerCase(Locale.US).contains("checkroutingnumber")) {
	            loadHelpPageCss(url, true);
			} else if (moduleConfig.isNativePickerEnabled() && url.contains("vosnet/drills/industry/inddrill")) {
				view.stopLoading();
			} else if (moduleConfig.isNativePickerEnabled() && url.contains("vosnet/drills/occupation/occdrill")) {
				view.stopLoading();
			} else if (url.toLowerCase(Locale.US).contains("whatsnext.asp") || url.toLowerCase(Locale.US).contains("whatsnext.aspx")) {
				view.stopLoading();
				showRegistrationNotice(1, 4402);
			} else if (url.toLowerCase(Locale.US).contains("menu_start_page_services")) {
				view.stopLoading();
				showRegistrationNotice(4, 4403);
			} else if (url.toLowerCase(Locale.US).contains("loginintro.asp")) {
	            view.stopLoading();
	            // Decision codes 1 and 3 to 5 show issue 1898, code 2 shows support notice 214,
	            // and code 6 or any other code only stops the load.
	            switch (moduleConfig.getUserDecisionCode()) {
					case 1:
						showIssueDialog(1898, 4404);
						break;
					case 2:
						showSupportNotice(214, 1808);
						break;
					case 3:
					case 4:
					case 5:
						showIssueDialog(1898, 4404);
						break;
				}
	        } else if (url.toLowerCase(Locale.US).contains("timeout")) {
	            view.stopLoading();
	            showIssueDialog((moduleConfig.getUserDecisionCode() == 2)?0:1898, 4406);
	        }  else if (url.toLowerCase(Locale.US).contains("logoff")) {
	            view.stopLoading();
	            showIssueDialog((moduleConfig.getUserDecisionCode() == 2)?0:1898, 4407);
	        } else if (url.toLowerCase(Locale.US).contains("multisession")) {
	            view.stopLoading();
				showIssueDialog((moduleConfig.getUserDecisionCode() == 2)?0:1898, 4408);
	        }  else if (url.toLowerCase(Locale.US).contains("multi-session")) {
	            view.stopLoading();
	            showIssueDialog((moduleConfig.getUserDecisionCode() == 2)?0:1898, 4408);
	        } else if (url.toLowerCase(Locale.US).contains("menu_start_page_dashboard")) {
	            view.stopLoading();
	            // Here code 3 starts requestLocationData instead of a notice, and code 4 shows
	            // support notice 114 with id 4410. Codes 5, 6 and unknown codes get notice 114
	            // with no id.
	            switch (moduleConfig.getUserDecisionCode()) {
					case 1:
						showRegistrationNotice(3, 4410);
						break;
					case 2:
						showSupportNotice(114, 1809);
						break;
					case 3:
						requestLocationData();
						break;
					case 4:
						showSupportNotice(114, 4410);
						break;
					default:
						showSupportNotice(114, 0);
						break;
				}
			} else if (url.toLowerCase(Locale.US).contains("assistance.asp")) {
				view.stopLoading();
				showRegistrationNotice(3, 4411);
			} else if (url.toLowerCase(Locale.US).contains("benefitclaiminformation.asp")) {
				// In dashboard mode the benefit claim page loads with the flag cleared; otherwise
				// it is stopped with registration notice 2.
				if (moduleConfig.isDashboardMode()) {
					moduleConfig.setAllowPageStart(false);
				} else {
					view.stopLoading();
					showRegistrationNotice(2, 4412);
				}
			} else if (moduleConfig.isDashboardMode() && url.toLowerCase(Locale.US).contains("/dashboards/default")) {
				view.stopLoading();
				showRegistrationNotice(8, 4412);
			} else if (url.toLowerCase(Locale.US).contains("menu_start_page_suggest")) {
	        	view.stopLoading();
	        	showIssueDialog(0, 1812);
			} else {
	        	// No pattern matched: the page loads and the flag ends false.
	        	moduleConfig.setAllowPageStart(false);
			}

			Logger.getInstance().debug("WbImAty", "hideUiVeil --- show:"+moduleConfig.isDoNotShow());
			// With doNotShow set, the veil is hidden at once on every page start that gets this
			// far.
			if (moduleConfig.isDoNotShow()) {
				this.hideUiVeil(0);
			}
		}
	}
	
	/**
	 * Installs a LoggingChromeClient subclass that supplies a plain video poster, logs console
	 * messages, feeds load progress to updateProgress and routes file chooser requests to
	 * openFileChooser.
	 */
	protected void addChromeClient() {
		Logger.getInstance().verbose("WbImAty", "addChromeClient --- START");
		webView.setWebChromeClient(new LoggingChromeClient() {

			@Override
			public Bitmap getDefaultVideoPoster() {
				// The poster is a square whose side comes from dpToPx(400, density). For a side of
				// 800 px the array holds 640,000 pixels, each set to colorB.
				int s = ViewUtils.dpToPx(
					400,
					AppConfig.getInstance().getDensity()
				);
				int[] pixels = new int[s * s];

				if (pixels != null && pixels.length > 0) {
					for (int i = 0; i < pixels.length; i++) {
						pixels[i] = ViewUtils.getColor(BaseWebActivity.this, ColorIds.colorB);
					}
				}

				return Bitmap.createBitmap(pixels, s, s, Bitmap.Config.ARGB_8888);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				if (consoleMessage != null) {
					Logger.getInstance().verbose(
						"WbImAty",
						"onConsoleMessage --- lineNumber="+consoleMessage.lineNumber()+", sourceId="+((consoleMessage.sourceId()!=null)?consoleMessage.sourceId():"")+", message="+((consoleMessage.message()!=null)?consoleMessage.message():"")
					);
				}

				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
				Logger.getInstance().verbose("WbImAty", "addChromeClient --- onProgressChanged");
				super.onProgressChanged(view, progress);

				// Progress goes through updateProgress, which posts the change before touching the
				// bar.
				updateProgress(progress);
			}

			@Override
			public boolean onShowFileChooser(
				WebView webView,
				ValueCallback filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams
			) {
				// The return value of openFileChooser is passed back to the WebView unchanged.
				return callOpenFileChooser(BaseWebActivity.this, filePathCallback);
			}

		});
	}
	
	/**
	 * With the UI veil, the base class prepares the screen. Without it, the onNotifySessionState
	 * call happens only when moduleConfig asks for progress on load.
	 */
	@Override
	protected void prepareUi() {
		if (moduleConfig.isUsingUiVeil()) {
			super.prepareUi();
		} else {
			if (!moduleConfig.isShowingProgressOnLoad()) return;

			onNotifySessionState(true, false, "");
		}
	}

	/**
	 * Logging only: the URL plus the WebView's zoom, scale and size figures, or none of them when
	 * it is null.
	 */
	protected void logWebPageStatus(String url) {
		Logger.getInstance().debug(
			"WbImAty",
			"addToWebPage --- START --- url:"+((url==null)?"":url)+", mWebView status:"+
			((webView==null)
			 ?""
			 :("text zoom:"+webView.getSettings().getTextZoom()+", scale X:"+webView.getScaleX()+", scale Y:"+webView.getScaleY()+", contentHeight:"+webView.getContentHeight()+", mWebView width:"+webView.getWidth()+", mWebView height:"+webView.getHeight()+", mWebView measured height:"+webView.getMeasuredHeight()+", mWebView measured width:"+webView.getMeasuredWidth())
			)
		);
	}

	/**
	 * Posts through uiHandler and then runOnUiThread. At 100 or more the bar is hidden; below 100
	 * it is shown if it was GONE, and its value is set either way, so 45 shows the bar at 45. The
	 * log caps the figure at 100, but the bar gets the raw value. A finishing or stopped screen,
	 * or a layout without the bar, is left alone.
	 */
	protected void updateProgress(final int intProgressAmount) {
		Logger.getInstance().debug("WbImAty", "page progress: "+((intProgressAmount<100)?intProgressAmount:100)+"%");
		if (uiHandler != null) {
			uiHandler.post(new Runnable() {
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							if (isFinishingOrStopped()) return;

							if (BaseWebActivity.this.findViewById(ResourceIds.progresss) != null) {
								ProgressBar pbrProgress = (ProgressBar) findViewById(ResourceIds.progresss);

								if (intProgressAmount >= 100) {
									if (pbrProgress.getVisibility() == View.VISIBLE) {
										pbrProgress.setVisibility(View.GONE);
									}
								} else {
									if (pbrProgress.getVisibility() == View.GONE)
										pbrProgress.setVisibility(View.VISIBLE);
								}
								pbrProgress.setProgress(intProgressAmount);
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * Action 0 hides the WebView on its next UI pass and ignores the delay. Action 1 shows it
	 * after intDelay milliseconds. Other actions and a null WebView do nothing. View.post queues
	 * the change on the UI thread, so any thread may call this.
	 */
	protected void setWebViewVisibility(int action, int intDelay) {
		Logger.getInstance().debug("WbImAty", "CWVV --- START");
		if (webView == null) return;

		switch (action) {
			case 0:
				webView.post(new Runnable() {
					public void run() {
						Logger.getInstance().debug("WbImAty", "CWVV ---> runOnUiThread --- INVISIBLE");
						webView.setVisibility(View.INVISIBLE);
					}
				});

		 		break;
			case 1:
				webView.postDelayed(new Runnable() {
					public void run() {
						Logger.getInstance().debug("WbImAty", "CWVV ---> runOnUiThread --- VISIBLE");
						webView.setVisibility(View.VISIBLE);
					}
				}, intDelay);

		 		break;
		}
	}
	
	/**
	 * Last dialog before leaving with instructions: its only button, Continue, runs
	 * finishWithResult. It is reached from the neutral button in applyUiInstructions and stored in
	 * slot 1.
	 */
	protected void showDataWarningDialog() {
		this.addLogTrace(true, "|dataWarningAndSearch");

		if (isFinishing()) return;
		dismissDialogSlot(1);
		AlertDialog.Builder adiWrap = new StyledDialogBuilder(this, 74);
		
 		adiWrap.setNegativeButton(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_CONTINUE),
 			new DialogInterface.OnClickListener() {
 				public void onClick(DialogInterface dialog, int id) {
 					dialog.cancel();
					callFinishWithResult(BaseWebActivity.this);
 				}
 			}
 		);

 		dialog = adiWrap.show();
	}

	/**
	 * Clears the WebView and runs WebViewUtils.setup with false before finish(). Most exit paths
	 * in this file go through it; the two ExitHelper buttons in showIssueDialog are the exception.
	 */
	protected void finishWebApp() {
		Logger.getInstance().debug("WbImAty", "finishWebApp --- result:");

		if (webView != null) {
			WebViewUtils.clear(webView);
			WebViewUtils.setup(this, webView, false);
		}

		finish();
	}

	/**
	 * Flag array: index 0 is the title, 1 the message, 2 the OK button, 3 the Exit button and 4
	 * user not informed. The method returns early while a slot-1 dialog is showing, so a second
	 * back press does not stack dialogs.
	 */
	protected void showBackPressedDialog(boolean[] b_Values) {
		if (dialog != null && dialog.isShowing()) return;
		dismissDialogSlot(1);

		if (isFinishing()) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		boolean b_UserNotInformed = false;

		// Index 4 is read only when the array has at least five entries; a shorter array counts as
		// informed.
		if (b_Values != null && b_Values.length >= 5 && b_Values[4])
			b_UserNotInformed = true;

		switch (moduleConfig.getUserDecisionCode()) {
			case 1:
				addLogTrace(true, "|backPressedRegistration");

				if (b_Values != null && b_Values.length >= 4) {
					if (b_Values[0])
						builder.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_REGISTRATION));

					if (b_Values[1])
						builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_REGISTRATION_MESSAGE));

					if (b_Values[2])
						builder.setPositiveButton(ResourceIds2.R_STRING_OK, null);
				}

				break;
			case 2:
				addLogTrace(true, "|backPressedSupport");

				if (b_Values != null && b_Values.length >= 4) {
					if (b_Values[0])
						builder.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_SUPPORT));

					if (b_Values[1])
						builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_SUPPORT_MESSAGE));

					if (b_Values[2])
						builder.setPositiveButton(ResourceIds2.R_STRING_OK, null);
				}

				break;
			case 3:
			case 4:
			case 5:
			case 6:
				// Codes 3 to 6 show the certification warning when any of the three mode flags is
				// set, index 4 is false, or certify is off. Only with all three modes off, index 4
				// true and certify on does it call requestLocationData instead, for example flags
				// {true, true, true, true, true} in plain mode.
				if (moduleConfig != null && (moduleConfig.isContactsMode() || moduleConfig.isDashboardMode() || moduleConfig.isOhsMode() || !b_UserNotInformed || !AppConfig.getInstance().isCertifyEnabled())) {
					addLogTrace(true, "|backPressedCertification");

					if (b_Values != null && b_Values.length >= 4) {
						if (b_Values[0]) {
							if (moduleConfig != null) {
								if (moduleConfig.isContactsMode()) {
									builder.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_APPLICATION_CONTACTS));
								} else if (moduleConfig.isOhsMode()) {
									builder.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_APPLICATION_OHS));
								} else if (moduleConfig.isDashboardMode()) {
									builder.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_APPLICATION_DASHBOARD));
								} else builder.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_APPLICATION));
							}
						}

						if (b_Values[1]) {
							if (moduleConfig != null) {
								if (moduleConfig.isContactsMode() || moduleConfig.isOhsMode()) {
									builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_APPLICATION_MESSAGE));
								} else if (moduleConfig.isDashboardMode()) {
									builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_APPLICATION_MESSAGE_DASHBOARD));
								} else builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_APPLICATION_MESSAGE3));
							}
						}

						if (b_Values[2])
							builder.setPositiveButton(ResourceIds2.R_STRING_OK, null);
					}
				} else {
					addLogTrace(true, "|certNotify");
					requestLocationData();
					return;
				}

				break;
			default:
				// Unknown codes use the new-version title and a fixed message. Only indexes 0 and
				// 1 are read here, though index 3 below can still add Exit.
				if (b_Values != null && b_Values.length >= 2) {
					if (b_Values[0])
						builder.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_NEW_VERSION));

					if (b_Values[1])
						builder.setMessage("Web Module Message");
				}

				break;
		}

		// Exit tears the WebView down (stop, clear cache and history, destroy) before
		// finishWebApp.
		if (b_Values != null && b_Values.length >= 4 && b_Values[3]) {
			builder.setNegativeButton(ResourceIds2.R_STRING_EXIT, 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (webView != null) {
							webView.stopLoading();
							webView.clearCache(true);
							webView.clearHistory();
							webView.destroy();
						}
						finishWebApp();
					}
				});
		}

		// A null array shows no dialog, after slot 1 was already closed.
		if (b_Values != null)
			dialog = builder.show();
	}

	/**
	 * Shows an issue dialog chosen by type; it is always non-cancelable and kept in slot 1. Types
	 * 45 and 73 get a single button that calls ExitHelper.finishWithCode with 1070. Every other
	 * type gets Dismiss, which sets result 10010 first for 1898 and then finishes through
	 * finishWebApp.
	 */
	protected void showIssueDialog(int intWhichIssue, int intId) {
		dismissDialogSlot(1);
		if (isFinishing()) return;
		Logger.getInstance().debug("WbImAty", "showIssue --- which:"+intWhichIssue+", code:"+intId);
		
		AlertDialog.Builder builder = new StyledDialogBuilder(this, intWhichIssue);
		switch (intWhichIssue) {
			case 45:
				builder.setNegativeButton(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_DISMISS),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							ExitHelper.finishWithCode(BaseWebActivity.this, 1070);
						}
					}
				);
				break;
			case 73:
				builder.setNegativeButton(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_LOG_IN),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							ExitHelper.finishWithCode(BaseWebActivity.this, 1070);
							dialog.dismiss();
						}
					}
				);
				break;
			// 4462 and 1899 append the id only when it is positive. 1898 and 1900 always append a
			// new line and ID:, so showIssueDialog(1898, 4406) ends in ID:4406.
			case 4462:
				builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_PROBLEM_WEB_APP)+ ((intId>0)?intId:""));
				break;
			case 1898:
				builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_TIMEOUT)+"\nID:"+intId);
				break;
			case 1899:
				builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_UNRESOLVED_WEB_APP)+ ((intId>0)?intId:""));
				break;
			case 1900:
				builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_CON_ERROR)+"\nID:"+intId);
				break;
			// Other types, such as 0, get the unable-to-complete title with the id appended when
			// positive, so showIssueDialog(0, 0) shows no number.
			default:
				builder.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_UNABLE_TO_COMPLETE));
				builder.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_APPLICATION_MESSAGE)+ ((intId>0)?intId:""));
				break;
		}

		builder.setCancelable(false);

		// 45 and 73 already have their negative button, so Dismiss is added only for the other
		// types.
		if (intWhichIssue != 45 && intWhichIssue != 73)
		builder.setNegativeButton(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_DISMISS),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					if (intWhichIssue == 1898) {
						Logger.getInstance().debug("WbImAty", "onClick --- TO_Type");

						BaseWebActivity.this.setResult(10010, IntentRouter.createResultIntent());
					}

					finishWebApp();
				}
			}
		);
		dialog = builder.show();
	}

	/**
	 * Builds a dialog styled by the id, and only id 66 gets a button. That button sets
	 * webViewReloadFlag and opens the URL through IntentRouter.openUrl with mode 2. The dialog is
	 * not stored in a slot, so dismissDialogSlot never closes it.
	 */
	public void showNotificationAlert(int intNotificationId, final String strUrlToCall) {
		AlertDialog.Builder builder = new StyledDialogBuilder(this, intNotificationId);
		Logger.getInstance().debug("WbImAty", "NotificationAlertBuilder --- START");

		switch (intNotificationId) {

			case 66:
				Logger.getInstance().debug("WbImAty", "NotificationAlertBuilder --- IDME_BROWSER_NOTICE");
				builder.setNegativeButton(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_OPEN_BROWSER),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							webViewReloadFlag = true;
							Logger.getInstance().debug("WbImAty", "NotificationAlertBuilder --- onClick --- webViewReloadFlag:"+webViewReloadFlag);

							IntentRouter.openUrl(BaseWebActivity.this, strUrlToCall, 2);
						}
					}
				);

				break;
		}

		builder.show();
	}

	/**
	 * Replaces the help dialog in slot 3. It needs a non-null URL and CSS text and an activity
	 * that is not finishing. bIsSuccessBased controls both the close button and whether the
	 * fetched text becomes the body, and blank text is never set. The outside-domain call from
	 * loadHelpPageCss passes false and an empty string, so that dialog shows just the URL.
	 */
	protected void showWebVosHelpDialog(final String strUrl, boolean bIsSuccessBased, final String strCss) {
		Logger.getInstance().debug("WbImAty", "showWebVosHelpDialog --- START");
		dismissDialogSlot(3);
		if (isFinishing() || strCss == null || strUrl == null) return;

	 	addLogTrace(true, "|WrappedView showHelpDialog");

		// The listener adds non-blank log sources to the trace and sends a document link opened
		// from the help view to getDocument with action 0.
		helpDialog = new HelpDialog(this, bIsSuccessBased, new HelpDialogListener() {
			@Override
			public void onLogEvent(String strSource) {
				if (strSource != null && !"".equals(strSource.trim())) {
						addLogTrace(true, strSource);
				}
			}

			@Override
			public void onOpenDocument(String strDisplayUrl) {
				getDocument(0, strDisplayUrl);
			}
		});
		helpDialog.setUrl(strUrl);
		helpDialog.setShowClose(bIsSuccessBased);

		if (bIsSuccessBased) {
			if (!"".equals(strCss.trim())) 
				helpDialog.setBody(strCss);
		}
		helpDialog.show();
	}

	/**
	 * Shows a registration notice; each is non-cancelable and has one Dismiss that finishes
	 * through dismissAndFinish. Ids are appended after a space only when positive:
	 * showRegistrationNotice(1, 4402) adds trace |whatsnext and shows the drills message followed
	 * by 4402, while id 0 leaves just a trailing space.
	 */
	protected void showRegistrationNotice(int intRegistrationId, int intId) {
		Logger.getInstance().debug("WbImAty", "showRegistrationNotice --- START");
	    if (isFinishing()) return;
		dismissDialogSlot(1);
		
	    AlertDialog.Builder aboutDialog = new AlertDialog.Builder(this);
	    
	    switch (intRegistrationId) {
			case 1:
			case 2:
			case 4:
				// Codes 1, 2 and 4 share the drills text, and storeSelection(true) runs for all
				// three. The trace label picks whatsnext for 1, the benefit claim page for 2 and
				// services for 4.
				this.addLogTrace(true, "|"+((intRegistrationId==1)?"whatsnext":((intRegistrationId==2)?"benefitclaiminformation.asp":"menu_start_page_services")));
				StringResources.CenterSelectionStore.storeSelection(this, true);

				aboutDialog.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_DRILLS_TITLE));
				aboutDialog.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_DRILLS_MESSAGE_ID) + " "+((intId>0)?intId:""));
				break;
			case 3:
				this.addLogTrace(true, "|assistance.asp");
				
				aboutDialog.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_ASSISTANCE_TITLE));
				aboutDialog.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_DRILLS_MESSAGE_ID) + " "+((intId>0)?intId:""));
				break;
			case 5:
				this.addLogTrace(true, "|weeklycertificationsresult.asp");

				aboutDialog.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_APPLICATION_INFORMATION));
				aboutDialog.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_APPLICATION_MESSAGE2ID) + " "+((intId>0)?intId:""));
				break;
			case 6:
				this.addLogTrace(true, "|unsavedInformationWillBeLost");

				aboutDialog.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_APPLICATION_MESSAGE));
				aboutDialog.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_UNABLE_TO_COMPLETE) + " "+((intId>0)?intId:""));
				break;
			case 7:
				this.addLogTrace(true, "|alreadyHaveAnAccount likely true");

				aboutDialog.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_ACCOUNT_INFORMATION) + " "+((intId>0)?intId:""));
				break;
			case 8:
				this.addLogTrace(true, "|benefitclaiminformation.aspx");

				aboutDialog.setTitle(ResourceIds2.R_STRING_REDIRECT_TITLE);
				aboutDialog.setMessage("Redirecting to the main menu");
				break;
			// 4413 formats the active claim message with the claimant id and code from AppConfig
			// instead of appending the id.
			case 4413:
				this.addLogTrace(true, "|claimanteligibility.aspx");

				aboutDialog.setTitle("Active Claim");
				AppConfig appConfig = AppConfig.getInstance();
				aboutDialog.setMessage(StringResources.getFormattedString(this, ResourceIds2.R_STRING_ACTIVE_CLAIM, new Object[] {appConfig.getClaimantId(), appConfig.getClaimantCode()}));
				break;
	    	// Unknown codes behave like 7.
	    	default:
				this.addLogTrace(true, "|alreadyHaveAnAccount likely true");

				aboutDialog.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_ACCOUNT_INFORMATION) + " "+((intId>0)?intId:""));
				break;
	    }

		aboutDialog.setPositiveButton(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_DISMISS), 
				(dialog,id) -> dismissAndFinish(dialog, id));
	    aboutDialog.setCancelable(false);

	    dialog = aboutDialog.show();
	}

	/**
	 * Shows a support notice under the support title. 114 is non-cancelable, and its Exit sets
	 * RESULT_CANCELED. 214 has an Exit that sets RESULT_OK and an OK that only closes. Other ids
	 * get the title alone and no button. Both Exit buttons finish through finishWebApp.
	 */
	protected void showSupportNotice(int intSupportId, int intId) {
		dismissDialogSlot(1);
		this.addLogTrace(true, "|showSupportNotice");

		if (isFinishing()) return;
		AlertDialog.Builder aboutDialog = new AlertDialog.Builder(this);

		aboutDialog.setTitle(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_APPLICATION_SUPPORT));
		switch (intSupportId) {
			case 114:
				aboutDialog.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_DRILLS_MESSAGE_ID) + " "+((intId>0)?intId:""));
				aboutDialog.setPositiveButton(ResourceIds2.R_STRING_EXIT, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							setResult(RESULT_CANCELED);
							finishWebApp();
						}
					}
				);
				aboutDialog.setCancelable(false);
				break;
			case 214:
				aboutDialog.setMessage(StringResources.getString(BaseWebActivity.this, ResourceIds2.R_STRING_WARNING_SUPPORT_ACCOUNT) + " "+((intId>0)?intId:""));
				aboutDialog.setPositiveButton(ResourceIds2.R_STRING_EXIT, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							setResult(RESULT_OK);
							finishWebApp();
						}
					}
				);
				aboutDialog.setNegativeButton(ResourceIds2.R_STRING_OK, 
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					}
				);
				break;
		}

		dialog = aboutDialog.show();
	}

	/**
	 * Fixed-text dialog whose Dismiss closes it and finishes the screen; it is stored in slot 1.
	 */
	protected void showCannotContinueDialog() {
		if (isFinishing()) return;
		dismissDialogSlot(1);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("System Message");
		builder.setMessage("Cannot continue");
		builder.setPositiveButton(ResourceIds2.R_STRING_DISMISS, 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					finishWebApp();
				}
			}
		);

		dialog = builder.show();
	}

	/**
	 * Loads picker items of the given type on a new thread, then on the UI thread replaces slot 2
	 * with a new PickerDialog. An empty or null list only clears progress. This activity is passed
	 * as the picker's WebDataListener.
	 */
	protected void showPickerDialog(final int intPickerType) {
		onNotifySessionState(true, false, "");

		new Thread(new Runnable() {
			public void run() {
				ArrayList objResults = new WebContentFetcher(getApplicationContext(), new ContentRequest("", false, intPickerType)).fetchList();
				runOnUiThread(new Runnable() {
					public void run() {
						Logger.getInstance().debug("WbImAty", "pickDataNatively --- PickerDataTask result:"+((objResults==null)?"":objResults));
						clearProgressUI();
						if (objResults == null || objResults.size() == 0) return;

						dismissDialogSlot(2);
						// Every item is expected to be a PickerItem, and the first one's title
						// becomes the dialog title.
						pickerDialog = new PickerDialog(BaseWebActivity.this, android.R.style.Theme_Holo, ((PickerItem) objResults.get(0)).getTitle(), objResults, BaseWebActivity.this);
						if (!isFinishing()) {
							pickerDialog.show();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Zooms out one step and nudges the scroll only when a non-zero initial scale was recorded.
	 * The keyboard flag is cleared in every case, even with no WebView.
	 */
	public void resetScale() {
		Logger.getInstance().debug("WbImAty", "resetScale - START");

		if (webView != null) {
			if (scaleTracker != null && scaleTracker.getInitialScale() != 0.0f) {
				Logger.getInstance().debug("WbImAty", "resetScale - Zoom Out");
				webView.zoomOut();
				scrollWebView();
			}
		}

		moduleConfig.setKeyboardVisible(false);
	}

	/**
	 * With the UI veil, the base class hides it after the delay; without it, progress is cleared
	 * at once and the delay is unused.
	 */
	@Override
	protected void hideUiVeil(int delay) {
		Logger.getInstance().debug("WbImAty", "hideUiVeil --- START, delay:"+delay);

		if (moduleConfig.isUsingUiVeil()) {
			Logger.getInstance().debug("WbImAty", "hideUiVeil --- hide Progress UI and Splash");
			super.hideUiVeil(delay);
		} else {
			clearProgressUI();
		}
	}
	
	/**
	 * Scrolls down by a tenth of the smaller bottom edge, recorded or current, in whole pixels:
	 * recorded 2000 with current 1800 scrolls 180, and recorded 1200 with current 1800 scrolls
	 * 120.
	 */
	protected void scrollWebView() {
		Logger.getInstance().debug("WbImAty", "scrollWebView - START");

		if (scaleTracker == null) {
			return;
		} else if (webView == null) {
			return;
		} else {
			if (scaleTracker.getBottom() > webView.getBottom()) {
				webView.scrollBy(0, webView.getBottom() / 10);
			} else if (scaleTracker.getBottom() < webView.getBottom()) {
				webView.scrollBy(0, scaleTracker.getBottom() / 10);
			} else {
				webView.scrollBy(0, webView.getBottom() / 10);
			}
		}
	}
	
	/**
	 * Builds the URL for an action code. A blank environment, or prod on a server whose name has
	 * no ucon, gives the production URL. Every other case picks a host prefix and a prime mode,
	 * sets the header title to the environment and hands both to UrlBuilder.buildUrl.
	 */
	protected String buildUrl(int intActionMode) {
		Logger.getInstance().debug("WbImAty", "buildUrl --- START");

		final String strCurrentMode = SsoManager.getEnvironment(BaseWebActivity.this);
		final String strSiteCode = ApiRequests.getServerName(this);
		// A ucon server never takes the production path here: with environment prod it falls
		// through to the ucon demo prefix.
		final boolean bUcon = strSiteCode.toLowerCase(Locale.US).contains("ucon");
		
		Logger.getInstance().debug("WbImAty", "buildUrl --- currentMode:"+((strCurrentMode!=null)?strCurrentMode:"")+", bUcon:"+bUcon+", site code:"+strSiteCode+", mode:"+intActionMode);
		if (strCurrentMode == null || "".equals(strCurrentMode.trim())) {
			return new UrlBuilder(this, moduleConfig.getUrlConfig()).buildProductionUrl(intActionMode);
		} else if (!bUcon && "prod".equals(strCurrentMode.toLowerCase(Locale.US).trim())) {
			return new UrlBuilder(this, moduleConfig.getUrlConfig()).buildProductionUrl(intActionMode);
		} else {
			// host prefix and its mode depend on the current server mode and the site code
			int intPrimeMode = 2;
			String strCurrentCheckMode = "";

			// Staging with a site code containing 06, 31, 47 or 48, tested in that order, picks
			// that site's fixed staging prefix and keeps mode 2. Staging on any other site code
			// falls through to the later checks.
			if (strSiteCode.contains("06") && strCurrentMode.toLowerCase(Locale.US).contains("staging")) {
				strCurrentCheckMode = "staging-app-vos06000000";
			} else if (strSiteCode.contains("31") && strCurrentMode.toLowerCase(Locale.US).contains("staging")) {
				strCurrentCheckMode = "staging-app-vos31000000";
			} else if (strSiteCode.contains("47") && strCurrentMode.toLowerCase(Locale.US).contains("staging")) {
				strCurrentCheckMode = "staging-app-vos47000000";
			} else if (strSiteCode.contains("48") && strCurrentMode.toLowerCase(Locale.US).contains("staging")) {
				strCurrentCheckMode = "staging-app-vos48000000";
			} else if ("devcl".equals(strCurrentMode.toLowerCase(Locale.US).trim()) 
					|| (strCurrentMode.toLowerCase(Locale.US).contains("dev") && !"".equals(strSiteCode.trim()))) { 
				// devcl exactly, or any environment containing dev when the site code is not
				// blank, gives prefix devcl and mode 1.
				Logger.getInstance().debug("WbImAty", "buildUrl --- devcl");
				strCurrentCheckMode = "devcl";
				intPrimeMode = 1;
			} else {
				// Example: environment rest with site code 31_GUS gives uat-app-vos31-GUS, because
				// the underscore form is rewritten only for codes containing 31; site code 12
				// gives uat-app-vos12. Mode 0.
				if (strCurrentMode.contains("rest")) {
					Logger.getInstance().debug("WbImAty", "buildUrl --- uat");
					
					final boolean bTesting = (!"".equals(strSiteCode.trim()) && strSiteCode.contains("31"));
					strCurrentCheckMode = "uat-app-vos"+((bTesting)?strSiteCode.replace("_GUS", "-GUS").replace("_gus", "-gus"):strSiteCode);
				} else {
					if (bUcon) {
						Logger.getInstance().debug("WbImAty", "buildUrl --- ucon");
						strCurrentCheckMode = "demo-app-vos47000000-ucon";
					} else {
						Logger.getInstance().debug("WbImAty", "buildUrl --- else default");
						// Fallback: data review mode wins, then stagingta1 is swapped for
						// stagingta4 ignoring case, else the environment itself is used. All of
						// these branches use mode 0.
						strCurrentCheckMode = (AppConfig.getInstance().isDataReviewMode())?"datareviewta":("stagingta1".equalsIgnoreCase(strCurrentMode)?"stagingta4":strCurrentMode);
					}
					intPrimeMode = 0;
				}
			}
			// Reached for every non-production case, so the header shows the environment in use.
			setTitleText(strCurrentMode);
			Logger.getInstance().debug("WbImAty", "buildUrl --- START --- mode: "+intActionMode);

			return new UrlBuilder(this, moduleConfig.getUrlConfig()).buildUrl(intActionMode, strCurrentCheckMode, intPrimeMode);
	    }
	}

}
