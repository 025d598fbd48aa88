package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.ui.activities.R;

/**
 * Tells the user that no fingerprint could be used: Try again calls onRetry, Settings calls
 * onCancel (the caller opens the security settings).
 */
public class FingerprintRetryDialog extends AlertDialog {

    public interface Callback {
        void onRetry();

        void onCancel();
    }

    public FingerprintRetryDialog(Context context, final Callback callback) {
        super(context);
        setMessage(context.getString(R.string.fingerprint_retry_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.try_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onRetry();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.security_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onCancel();
            }
        });
    }
}
