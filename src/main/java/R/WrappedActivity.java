package R;

import core.StringResources;

import app.res.ResourceIds;
import app.webview.UrlBuilder;

import webtools.WebViewUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows one module of the agency web site (registration, support, job contacts, claims,
 * reemployment) under the app's header. core.IntentRouter opens it: extra "url_code" is the first
 * page, the intent category names the module (UrlBuilder reads it), "header_height" sizes the header.
 */
public class WrappedActivity extends BaseWebActivity {

	/** Index = user decision code of the module the category names; 1 registration, 2 support. */
	private static final String[] MODULES = {"", "", "", "FILE_CLAIM", "VOS_WC_JOB_CONTACTS", "REEMPLOYMENT_ACTIVITIES", "FILE_UI_CLAIM"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		moduleConfig = new ModuleConfig();
		moduleConfig.initialUrlCode = intent.getIntExtra("url_code", 3000);
		if (moduleConfig.initialUrlCode == 1001) {
			moduleConfig.userDecisionCode = 1;
		} else if (moduleConfig.initialUrlCode == 2000) {
			moduleConfig.userDecisionCode = 2;
		} else {
			for (int i = 3; i < MODULES.length; i++) {
				if (intent.hasCategory(MODULES[i])) moduleConfig.userDecisionCode = i;
			}
		}
		moduleConfig.dashboardMode = intent.getBooleanExtra("dashboard", false);
		moduleConfig.contactsMode = intent.getBooleanExtra("contacts", false);
		moduleConfig.ohsMode = intent.getBooleanExtra("ohs", false);
		// the site's mobile stylesheet; no script module, so pages load after the CSS
		moduleConfig.cssModuleId = 1003;
		moduleConfig.usingUiVeil = true;
		moduleConfig.nativePickerEnabled = true;
		moduleConfig.documentToken = StringResources.CenterSelectionStore.getUserSession(this).getToken();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView header = new TextView(this);
		header.setId(ResourceIds.wrapper_header_title);
		header.setGravity(Gravity.CENTER);
		int headerHeight = intent.getIntExtra("header_height", 0);
		root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (headerHeight > 0) ? headerHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
		ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progress.setId(ResourceIds.progresss);
		root.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout content = new FrameLayout(this);
		webView = new WebView(this);
		content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// the veil that covers the page until its script has run
		View veil = new View(this);
		veil.setId(ResourceIds.progressOverlay);
		veil.setBackgroundColor(Color.WHITE);
		veil.setVisibility(View.GONE);
		content.addView(veil, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		contentLayout = content;
		setContentView(root);

		WebViewUtils.setup(this, webView, false);
		webView.addJavascriptInterface(new JsBridge(), "GSI_JS_BRIDGE");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return shouldOverrideUrl(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				handlePageStarted(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				callHandlePageFinished(WrappedActivity.this, view, url);
				// The first finish of a page adds the page script; its isAdded call is the second.
				if (moduleConfig.isCssAdded()) {
					view.loadUrl(UrlBuilder.buildLoadScript(true));
				}
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
				handleScaleChanged(view, oldScale, newScale);
			}
		});
		addChromeClient();
		init();
	}

	/**
	 * Back asks before leaving. In a certification module with certification on, it starts the
	 * weekly certification instead (flag 4: the user has not been told yet).
	 */
	@Override
	protected void onBackAction() {
		showBackPressedDialog(new boolean[] {true, true, true, true, true});
	}

	/**
	 * GSI_JS_BRIDGE, called by the page script on the WebView's bridge thread.
	 */
	class JsBridge {
		@JavascriptInterface
		public void setTitle(final String title) {
			runOnUiThread(new Runnable() {
				public void run() {
					TextView header = (TextView) findViewById(ResourceIds.wrapper_header_title);
					if (header != null) header.setText((title == null) ? "" : title.trim());
				}
			});
		}

		@JavascriptInterface
		public String getStyle() {
			return moduleConfig.getCssToUse();
		}

		@JavascriptInterface
		public void isAdded() {
			runOnUiThread(new Runnable() {
				public void run() {
					callHandlePageFinished(WrappedActivity.this, null, null);
				}
			});
		}
	}
}
