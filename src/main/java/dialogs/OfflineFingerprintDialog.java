/*
 * Asks for offline fingerprint sign-in and has two outcomes. Use fingerprint calls onSuccess.
 * Cancel, and any other way of cancelling the dialog, goes through one cancel listener to
 * onCancel.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.ui.activities.R;

/**
 * Asks for offline sign-in with the fingerprint: Use fingerprint calls onSuccess, Cancel (or
 * cancelling the dialog) calls onCancel.
 */
public class OfflineFingerprintDialog extends AlertDialog {

    public interface Callback {
        void onSuccess();

        void onCancel();
    }

    public OfflineFingerprintDialog(Context context, final Callback callback) {
        super(context);
        setMessage(context.getString(R.string.offline_fingerprint_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.use_fingerprint), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onSuccess();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling here, instead of calling onCancel directly, gives the button and the
                // back key one shared path to onCancel.
                dialog.cancel();
            }
        });
        // Runs on any cancel of the dialog but not for the positive button, which dismisses the
        // dialog without cancelling it.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onCancel();
            }
        });
    }
}
