/*
 * Shows a fixed sign-in message with two buttons. Sign in hands control to the caller's onConfirm,
 * and Cancel just closes the dialog without calling back.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.ui.activities.R;

/**
 * Offers fingerprint sign-in to a remembered user; Sign in calls onConfirm.
 */
public class FingerprintRememberDialog extends AlertDialog {

    public interface Callback {
        void onConfirm();
    }

    public FingerprintRememberDialog(Context context, final Callback callback) {
        super(context);
        setMessage(context.getString(R.string.fingerprint_sign_in_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.sign_in), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog keeps no state of its own; it only forwards the click to the caller.
                callback.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
