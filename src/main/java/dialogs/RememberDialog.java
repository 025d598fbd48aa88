/*
 * Builds a message naming the user remembered on the device and the user now signing in, then
 * leaves the choice to the caller. Continue calls onContinue, and Cancel closes the dialog without
 * a callback.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.ui.activities.R;

import core.StringResources;

/**
 * Shown when the signed-in user is not the one remembered on this device: names both; Continue
 * calls onContinue.
 */
public class RememberDialog extends AlertDialog {

    public interface Listener {
        void onContinue();
    }

    public RememberDialog(Context context, final Listener listener, String firstName, String lastName, String userKey) {
        super(context);
        // Joins first and last name, treating null as empty, then trims. For example, null and
        // "Smith" give "Smith"; if both are missing the result is an empty string.
        String name = ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
        setMessage(context.getString(R.string.remember_other_user_message,
                StringResources.CenterSelectionStore.getRememberedUser(context).getName(), "".equals(name) ? userKey : name));
        setButton(BUTTON_POSITIVE, context.getString(R.string.continue_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onContinue();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
