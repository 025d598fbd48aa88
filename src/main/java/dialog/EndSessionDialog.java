package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import core.IntentRouter;

/**
 * Tells the user why the session ended. OK closes it; with clearFragment the activity then
 * finishes with result 10010, and with openMBA the agency site opens in the browser.
 */
public class EndSessionDialog extends AlertDialog {

    public EndSessionDialog(final Context context, String title, String message, final boolean clearFragment, final boolean openMBA) {
        super(context);
        setTitle(title);
        setMessage(message);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!(context instanceof Activity)) {
                    return;
                }
                if (openMBA) {
                    IntentRouter.openUrl((Activity) context, "", 0);
                }
                if (clearFragment) {
                    ((Activity) context).setResult(10010, new Intent());
                    ((Activity) context).finish();
                }
            }
        });
    }
}
