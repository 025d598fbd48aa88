/*
 * Builds the sign-in form in code as a vertical layout of user name, password, a sign-in button
 * and links, placed below the header at the height given in the arguments. The click handlers cast
 * the host activity to NavigationCallbacks, AuthListener and SessionCallbacks, so the host must
 * implement each of these for its click to work.
 */
package screens;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

import app.jobapply.ui.ViewFactory;
import app.login.BaseFragment;
import callbacks.SessionCallbacks;
import listeners.AuthListener;
import widgets.NavigationCallbacks;

/**
 * The sign-in screen (module 0, tagged with its class name): user name and password go to the
 * host's authenticate; with "bLoginHelp" a help link opens the user support; "Services" lists the
 * sign-in services.
 */
public class LoginFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels: at a density of 2.0 this gives 32 px, and the cast drops any
        // fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // Clickable so taps on empty parts of the form are consumed instead of reaching views
        // beneath it.
        layout.setClickable(true);
        final EditText userName = new EditText(getActivity());
        userName.setHint(R.string.user_name);
        userName.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(userName);
        final EditText password = new EditText(getActivity());
        password.setHint(R.string.password);
        // The password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);
        Button signIn = new Button(getActivity());
        signIn.setText(R.string.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // an empty field is refused as on the small login form (MiniLoginFragment)
                if (userName.getText().length() == 0 || password.getText().length() == 0) {
                    ((NavigationCallbacks) getActivity()).requestUserNotification(401);
                    return;
                }
                // Only reached with both fields non-empty; prepareSubmit runs before the host
                // authenticates with 0 and the two field texts.
                prepareSubmit();
                ((AuthListener) getActivity()).authenticate(0, userName.getText().toString(), password.getText().toString());
            }
        });
        layout.addView(signIn);
        // Defaults to false, so without arguments or the flag the help link is left out.
        if (getArguments() != null && getArguments().getBoolean("bLoginHelp", false)) {
            TextView help = new TextView(getActivity());
            help.setText(R.string.login_help);
            help.setPadding(0, padding, 0, 0);
            help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SessionCallbacks) getActivity()).requestSessionAction(5, "102");
                }
            });
            layout.addView(help);
        }
        // the sign-in services (user support, privacy policy, registration)
        TextView services = new TextView(getActivity());
        services.setText(R.string.login_services_title);
        services.setPadding(0, padding, 0, 0);
        services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SessionCallbacks) getActivity()).requestSessionAction(100, "");
            }
        });
        layout.addView(services);
        // Without arguments the header height is 0, so the form starts at the top.
        return ViewFactory.placeBelowHeader(getActivity(), layout, getArguments() != null ? getArguments().getInt("header_height", 0) : 0, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
