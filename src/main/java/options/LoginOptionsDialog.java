package options;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

import core.StringResources;
import credentials.CredentialStore;
import widgets.NavigationCallbacks;

/**
 * After sign-in: who is signed in and in which role, with the remember-me and (when the device
 * offers it) fingerprint choices; OK stores them and the user's names for the next sign-in (the
 * host keeps the sign-in pair when Remember me is ticked).
 */
public class LoginOptionsDialog extends AlertDialog {

    public LoginOptionsDialog(final Context context, final boolean touchId, boolean remember, final String firstName, final String lastName, String roleName) {
        super(context);
        setTitle(context.getString(R.string.login_options_title));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        TextView user = new TextView(context);
        user.setText(context.getString(R.string.signed_in_as, (firstName + " " + lastName).trim(), roleName));
        layout.addView(user);
        final CheckBox rememberBox = new CheckBox(context);
        rememberBox.setText(R.string.remember_me);
        rememberBox.setChecked(remember);
        layout.addView(rememberBox);
        final CheckBox fingerprintBox = new CheckBox(context);
        fingerprintBox.setText(R.string.use_fingerprint);
        fingerprintBox.setVisibility(touchId ? View.VISIBLE : View.GONE);
        layout.addView(fingerprintBox);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CredentialStore credentials = StringResources.CenterSelectionStore.getCredentials(context);
                credentials.setRemembered(rememberBox.isChecked());
                StringResources.CenterSelectionStore.getRememberedUser(context).setNames(firstName, lastName);
                credentials.setBiometricEnabled(touchId && fingerprintBox.isChecked());
                // the login goes on as after the device-lock check (callHome or the secure home)
                if (context instanceof NavigationCallbacks)
                    ((NavigationCallbacks) context).onDialogNavSupportSelected(6, "");
            }
        });
    }
}
