/*
 * Asks a yes-or-no question about offline sign-in on this device and reports the answer through
 * one callback.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.ui.activities.R;

/**
 * Asks whether offline sign-in may be used on this device; the answer goes to onResult.
 */
public class OfflineModeDialog extends AlertDialog {

    public interface Callback {
        void onResult(boolean isEnabled);
    }

    public OfflineModeDialog(Context context, final Callback callback) {
        super(context);
        setMessage(context.getString(R.string.offline_mode_message));
        // One listener serves both buttons and turns the button id into a boolean: OK gives true
        // and Cancel gives false. Closing the dialog in any other way calls nothing.
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onResult(which == BUTTON_POSITIVE);
            }
        };
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), answer);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), answer);
    }
}
