/*
 * Confirms before opening a URL outside the app. The message names the site, Open starts a view
 * intent for the URL, and Cancel only dismisses.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dranetro.common.ui.activities.R;

/**
 * Asks before leaving the app for an employer search on Twitter (1), Facebook (2) or Glassdoor
 * (3); Open shows the link in the browser.
 */
public class PromptDialog extends AlertDialog {

    public PromptDialog(final Context context, final String url, int promptCode) {
        super(context);
        String[] sites = context.getResources().getStringArray(R.array.prompt_sites);
        // Codes from 1 to the array length pick a name from prompt_sites, so code 2 gives the
        // second entry; any other code falls back to the URL's host.
        String site = promptCode >= 1 && promptCode <= sites.length ? sites[promptCode - 1] : Uri.parse(url).getHost();
        setMessage(context.getString(R.string.prompt_leave_app, site));
        setButton(BUTTON_POSITIVE, context.getString(R.string.open), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW lets the system choose the app that opens the link.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
