package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog slot of the session activities, released with the others when they stop.
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
    }
}
