/*
 * Shows a fixed location-unavailable message with an OK button and reports its closing to the
 * caller through a single dismiss listener.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.ui.activities.R;

/**
 * Tells the user that the device location is not available; closing it calls onDismissed.
 */
public class LocationDialog extends AlertDialog {

    public interface Listener {
        void onDismissed();
    }

    public LocationDialog(Context context, final Listener listener) {
        super(context);
        setMessage(context.getString(R.string.location_unavailable_message));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        // The callback comes from the dismiss listener, not from the button, so OK and a cancel
        // both reach onDismissed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed();
            }
        });
    }
}
