/*
 * Tells the user that the session has stopped and offers two buttons. Sign in forwards to the
 * listener's onSignIn, and Close only dismisses the dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.ui.activities.R;

/**
 * Tells the user that the session has ended; Sign in calls onSignIn.
 */
public class SessionStopDialog extends AlertDialog {

    public interface Listener {
        void onSignIn();
    }

    public SessionStopDialog(Context context, final Listener listener) {
        super(context);
        setMessage(context.getString(R.string.msg_session_stopped));
        setButton(BUTTON_POSITIVE, context.getString(R.string.sign_in), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog does not sign in itself; the listener decides what signing in does.
                listener.onSignIn();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.close), (DialogInterface.OnClickListener) null);
    }
}
