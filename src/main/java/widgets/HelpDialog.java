package widgets;

import android.content.Context;
import android.view.View;

import services.PageListener;
import webtools.HelpDialogListener;

/**
 * Help page of a web module: the fetched body when one was set, else the page at its URL. Links
 * are logged and handed on as documents to open.
 */
public class HelpDialog extends WebContentDialog {
    private String url = null;
    private String body = null;

    public HelpDialog(Context context, boolean showClose, final HelpDialogListener listener) {
        super(context, new PageListener() {
            @Override
            public void onLoadError(String strData) {
                listener.onLogEvent("|helpLoadError");
            }

            @Override
            public void onLinkSelected(String strData) {
                listener.onLogEvent("|helpLinkSelected");
                listener.onOpenDocument(strData);
            }
        }, true, true, true, false);
        setShowClose(showClose);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShowClose(boolean showClose) {
        closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public void show() {
        loadContent(body, body != null, url);
        super.show();
    }
}
