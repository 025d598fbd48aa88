package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog slot of the session activities, released with the others when they stop.
 */
public class InfoDialog extends Dialog {

    public InfoDialog(Context context) {
        super(context);
    }
}
