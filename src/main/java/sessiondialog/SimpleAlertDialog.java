package sessiondialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog slot of the session activities, released with the others when they stop.
 */
public class SimpleAlertDialog extends Dialog {

    public SimpleAlertDialog(Context context) {
        super(context);
    }
}
