/*
 * Builds a dialog in code as a vertical stack: a header that stays hidden until setHeader gives it
 * non-blank text, a WebView, and a Close button that dismisses. Every navigation the page starts
 * is cancelled and handed to the PageListener, and only main-frame load errors are reported.
 * Subclasses reach the WebView and button directly and call loadContent before showing.
 */
package widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

import services.PageListener;

/**
 * A page in a dialog: an optional coloured title, a WebView and a Close button. Links and load
 * errors go to the PageListener.
 */
public class WebContentDialog extends Dialog {
    protected final WebView webView;
    protected final Button closeButton;
    private final TextView header;

    public WebContentDialog(Context context, final PageListener listener, boolean cancelable, boolean fullScreen, boolean javaScript, boolean zoom) {
        super(context);
        // The title feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        header = new TextView(context);
        // Twelve density-independent pixels: on a density-2 screen the padding is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        header.setTextSize(18.0F);
        header.setVisibility(View.GONE);
        layout.addView(header);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(javaScript);
        webView.getSettings().setBuiltInZoomControls(zoom);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from following the link itself, so the listener
                // alone decides what opening it means.
                listener.onLinkSelected(request.getUrl().toString());
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed sub-resources such as a missing image are ignored; only a failed page
                // load reaches the listener.
                if (request.isForMainFrame()) {
                    listener.onLoadError(String.valueOf(error.getDescription()));
                }
            }
        });
        // In full screen the WebView gets zero height and weight 1, so it fills the space between
        // header and button; otherwise it wraps its content.
        layout.addView(webView, fullScreen ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        closeButton = new Button(context);
        closeButton.setText(R.string.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(closeButton);
        setContentView(layout);
        // Without this the dialog window keeps its default size, which wraps its content.
        if (fullScreen) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Shows html (resolved against baseUrl) when asHtml, else loads the page at baseUrl.
     */
    public void loadContent(String html, boolean asHtml, String baseUrl) {
        if (asHtml) {
            // A null html shows an empty page; baseUrl resolves relative links and images in it.
            webView.loadDataWithBaseURL(baseUrl, html != null ? html : "", "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(baseUrl);
        }
    }

    /** Opens the selected links in the browser and ignores load errors. */
    protected static PageListener openLinksInBrowser(final Context context) {
        // For dialogs whose links leave the app: each selected URL is opened as an ACTION_VIEW
        // intent.
        return new PageListener() {
            @Override
            public void onLoadError(String strData) {
            }

            @Override
            public void onLinkSelected(String strData) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strData)));
            }
        };
    }

    protected void setHeader(String title, int color) {
        header.setText(title);
        // A color of 0 keeps the default background and text colour; any other colour gets white
        // text on it.
        if (color != 0) {
            header.setBackgroundColor(color);
            header.setTextColor(Color.WHITE);
        }
        // A null or blank title hides the header, so it takes no space in the layout.
        header.setVisibility(title != null && !"".equals(title.trim()) ? View.VISIBLE : View.GONE);
    }
}
