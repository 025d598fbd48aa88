package sessiondialog;

import android.content.Context;

import com.dranetro.common.ui.activities.R;

import widgets.WebContentDialog;

/**
 * The agency's Twitter feed: the source is a feed URL or the HTML of an embedded timeline, which
 * needs JavaScript (enabled).
 */
public class TwitterFeedDialog extends WebContentDialog {

    public TwitterFeedDialog(Context context, String source, boolean enabled, int color) {
        super(context, openLinksInBrowser(context), true, true, enabled, false);
        setHeader(context.getString(R.string.twitter_feed_title), color);
        boolean isUrl = source.trim().startsWith("http");
        loadContent(isUrl ? null : source, !isUrl, isUrl ? source.trim() : null);
    }
}
