package dialog;

import android.content.Context;

import widgets.WebContentDialog;

/**
 * Custom content page under a coloured title; flags are {cancelable, full screen, JavaScript}.
 * Links open in the browser.
 */
public class NavSupportDialog extends WebContentDialog {
    private String content = "";

    public NavSupportDialog(Context context, String title, boolean[] flags, int color) {
        super(context, openLinksInBrowser(context), flags[0], flags[1], flags[2], false);
        setHeader(title, color);
    }

    public void setContent(String html) {
        content = html;
    }

    public void prepare() {
        loadContent(content, true, null);
    }
}
