package widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner with a message, in the given theme, for the web modules.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, int theme, String message) {
        super(context, theme);
        setIndeterminate(true);
        setCancelable(false);
        setMessage(message);
    }
}
