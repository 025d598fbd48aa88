package sessiondialog;

import android.content.Context;

import com.dranetro.common.ui.activities.R;

import widgets.WebContentDialog;

/**
 * The user manual page named by the configured manual id (its URL); the flags are full screen,
 * JavaScript and zoom.
 */
public class UserManualDialog extends WebContentDialog {

    public UserManualDialog(Context context, String manualId, int color, boolean fullScreen, boolean javaScript, boolean zoom) {
        super(context, openLinksInBrowser(context), true, fullScreen, javaScript, zoom);
        setHeader(context.getString(R.string.user_manual_title), color);
        if (manualId != null && !"".equals(manualId.trim())) {
            loadContent(null, false, manualId.trim());
        }
    }
}
