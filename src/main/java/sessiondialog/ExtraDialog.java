package sessiondialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog slot of the session activities, released with the others when they stop.
 */
public class ExtraDialog extends Dialog {

    public ExtraDialog(Context context) {
        super(context);
    }
}
