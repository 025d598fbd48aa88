package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog slot of the session activities, released with the others when they stop.
 */
public class InfoPopup extends Dialog {

    public InfoPopup(Context context) {
        super(context);
    }
}
