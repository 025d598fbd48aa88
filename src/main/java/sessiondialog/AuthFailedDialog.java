package sessiondialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Sign-in failure notice with the given title, message and closing button label.
 */
public class AuthFailedDialog extends AlertDialog {

    public AuthFailedDialog(Context context, String title, String message, String buttonLabel) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, buttonLabel, (DialogInterface.OnClickListener) null);
    }
}
