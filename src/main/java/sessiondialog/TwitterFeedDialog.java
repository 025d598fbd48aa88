package sessiondialog;

import android.content.Context;

import com.dranetro.common.ui.activities.R;

import app.api.ApiRequests;
import app.certificates.SsoManager;
import widgets.WebContentDialog;

/**
 * The agency's Twitter feed: the source is a feed URL, a page path on the agency site, or the HTML
 * of an embedded timeline, which needs JavaScript (enabled).
 */
public class TwitterFeedDialog extends WebContentDialog {

    public TwitterFeedDialog(Context context, String source, boolean enabled, int color) {
        super(context, openLinksInBrowser(context), true, true, enabled, false);
        setHeader(context.getString(R.string.twitter_feed_title), color);
        boolean isHtml = source.trim().startsWith("<");
        String url = source.trim().startsWith("http") ? source.trim() : SsoManager.getBaseUrl(context, ApiRequests.getServerName(context)) + "/" + source.trim();
        loadContent(isHtml ? source : null, isHtml, isHtml ? null : url);
    }
}
