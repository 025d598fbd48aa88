package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog slot of the session activities, released with the others when they stop.
 */
public class ErrorDialog2 extends Dialog {

    public ErrorDialog2(Context context) {
        super(context);
    }
}
