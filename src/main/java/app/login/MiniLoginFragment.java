/*
 * Shows a small login form inside a root layout and passes user actions to the hosting activity,
 * which onAttach casts to AuthHost. onCreateView first sets mode, addLinks and the two feature
 * flags, then setupViews wires the message banner, the clear icons, the password toggle, the
 * buttons and the optional registration and support rows. Submitting disables both buttons and
 * calls authenticate on the host. The host later reports the result through onLoginResponse, which
 * rewrites the banner and re-enables the buttons for codes 25, 400 and 401. Most helpers look up
 * views again through getView() and do nothing when it is null.
 */
package app.login;

import core.AppConfig;
import core.DeviceUtils;
import core.Logger;
import core.StringResources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.jobapply.ui.ViewFactory;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;

import host.AuthHost;

import app.util.ViewUtils;

/**
 * Keeps no view references in fields. Each handler looks up the views it needs through getView()
 * at the moment it runs.
 */
public class MiniLoginFragment extends BaseFragment {

    /**
     * Set in onAttach by casting the context. It receives every authenticate,
     * requestUserNotification, requestSessionAction and removeModule call made here.
     */
    protected AuthHost listener = null;

    /**
     * Read from the "mode" argument in onCreateView and set to 0 when there are no arguments; it must be set
     * before setupViews runs.
     */
    private int mode = 0;
    /**
     * Set from the "bAddLinks" argument. When true, setMessageText linkifies web URLs, but only in
     * the plain-text banners of modes other than 2.
     */
    private boolean addLinks = false;
    /**
     * Copied from AppConfig in onCreateView; showRegistrationLink returns at once while it is
     * false.
     */
    private boolean registrationEnabled = false;
    /**
     * Copied from AppConfig in onCreateView; showVosSupportLink returns at once while it is false.
     */
    private boolean vosSupportEnabled = false;

    // 3 shows the password, 4 hides it, any other value toggles it; returns true when the password is shown
    private boolean setPasswordInputType(int type) {

        // Returns false, the hidden answer, when there is no root or no password field, so the eye
        // icon is tinted as hidden.
        if (getView() == null
                || getView().findViewById(ResourceIds.etPassword) == null)
            return false;

        EditText et = (EditText) getView().findViewById(ResourceIds.etPassword);

        if (et == null) {
            return false;
        }

        // Worked example: the eye icon passes 2, which reaches the default branch. A field at 1 +
        // 128 = 129 (text class plus password variation) becomes 1 + 144 = 145, visible, and
        // returns true; a field at 145 goes back to 129 and returns false.
        switch (type) {

            case 3:

                // The default branch matches none of its hidden values against this type, so a
                // later toggle hides the field again.
                et.setInputType(InputType.TYPE_CLASS_TEXT
                        + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                return true;

            // Forces the hidden type and ends at the final return false, so the caller tints the
            // icon as hidden; the clear-password handler relies on this.
            case 4:

                et.setInputType(InputType.TYPE_CLASS_TEXT
                        + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;

            default:

                Logger.getInstance().info("AppLoginScreenDialog", "changeInputType --- inputType:" + et.getInputType());

                // A field counts as hidden at 128 (password variation alone) or 129 (text class
                // plus password variation). Any other type, including a password field with extra
                // flags, is treated as visible and gets hidden.
                if (et.getInputType() == (InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                        et.getInputType() == 128 ||
                        et.getInputType() == 129) {

                    Logger.getInstance().info("AppLoginScreenDialog", "changeInputType --- TYPE_TEXT_VARIATION_PASSWORD OR TYPE_TEXT_VARIATION_PASSWORD");

                    et.setInputType(InputType.TYPE_CLASS_TEXT
                            + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    return true;

                } else {

                    Logger.getInstance().info("AppLoginScreenDialog", "changeInputType ---- TYPE_TEXT_VARIATION_PASSWORD");

                    et.setInputType(InputType.TYPE_CLASS_TEXT
                            + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }

        return false;
    }

    /**
     * Field 0 empties the user name and any other value empties the password. setText("") fires
     * that field's text watcher with length 0, which also hides its clear icon.
     */
    private void clearField(int field) {

        if (field == 0) {

            if (getView() == null
                    || getView().findViewById(ResourceIds.etUserName) == null)
                return;

            EditText et = (EditText) getView().findViewById(ResourceIds.etUserName);

            if (et != null)
                et.setText("");

        } else {

            if (getView() == null
                    || getView().findViewById(ResourceIds.etPassword) == null)
                return;

            EditText et = (EditText) getView().findViewById(ResourceIds.etPassword);

            if (et != null)
                et.setText("");
        }
    }

    /**
     * With both fields non-empty, the buttons are disabled, the keyboard is hidden and authenticate
     * gets kind 0. If a field is missing or empty, the listener gets requestUserNotification(401) and the
     * buttons stay enabled. With no root, nothing happens at all.
     */
    private void submitLogin() {

        if (getView() == null)
            return;

        if (getView().findViewById(ResourceIds.etUserName) != null
                && getView().findViewById(ResourceIds.etPassword) != null
                ) {

            // The casts assume both ids belong to EditText views in the inflated layout.
            EditText et_UserName = (EditText) getView().findViewById(ResourceIds.etUserName);
            EditText et_Password = (EditText) getView().findViewById(ResourceIds.etPassword);

            // Only emptiness is checked: a single space counts as input and is sent unchanged to
            // the host.
            if (et_UserName.getText() != null && et_UserName.getText().length() > 0 &&
                    et_Password.getText() != null && et_Password.getText().length() > 0) {

                // Both buttons stay disabled until onLoginResponse gets 25, 400 or 401, or the
                // host calls setButtonsEnabled(true); any other response code leaves them off.
                setButtonsEnabled(false);

                DeviceUtils.hideKeyboard(getActivity());

                if (listener != null)
                    listener.authenticate(0, et_UserName.getText().toString(), et_Password.getText().toString());

                return;
            }
        }

        if (listener != null)
            listener.requestUserNotification(401);

    }

    /**
     * Runs only when registrationEnabled is set, and onCreateView reads that from AppConfig before calling
     * setupViews. The whole row is shown, and only the text view gets a click handler.
     */
    private void showRegistrationLink(View view) {

        Logger.getInstance().info("MiniLoginFG", "handleRegistration --- START");

        if (!registrationEnabled)
            return;

        // Both the row and its text view must exist in the layout, or nothing is made visible.
        if (view != null &&
                view.findViewById(ResourceIds.llRegistrationAccess) != null &&
                view.findViewById(ResourceIds.tvRegistration) != null) {

            View linearLayout = (LinearLayout) view.findViewById(ResourceIds.llRegistrationAccess);

            Logger.getInstance().info("MiniLoginFG", "handleRegistration --- has views");

            if (linearLayout != null) {

                Logger.getInstance().info("MiniLoginFG", "handleRegistration --- llRegistrationAccess");

                linearLayout.setVisibility(View.VISIBLE);

                TextView tvRegistration = (TextView) view.findViewById(ResourceIds.tvRegistration);

                if (tvRegistration != null) {

                    tvRegistration.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends action 4 with "100" to the host; the support row uses 5 with
                            // "102" in the same way.
                            listener.requestSessionAction(4, "100");
                        }
                    });
                }

                view.findViewById(ResourceIds.tvRegistration).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs only when vosSupportEnabled is set. Unlike the registration link, here the whole row is
     * clickable and sends requestSessionAction(5, "102").
     */
    private void showVosSupportLink(View view) {

        Logger.getInstance().info("MiniLoginFG", "handleVosSupport --- START");

        if (!vosSupportEnabled) {
            return;
        }

        // If the row or its text view is missing from the layout, neither is shown and no click
        // handler is set.
        if (view == null ||
                view.findViewById(ResourceIds.llVosSupport) == null ||
                view.findViewById(ResourceIds.tvVosSupport) == null)
            return;

        Logger.getInstance().info("MiniLoginFG", "handleVosSupport --- has views");

        View vosLinearLayout = (LinearLayout) view.findViewById(ResourceIds.llVosSupport);

        if (vosLinearLayout != null) {

            Logger.getInstance().info("MiniLoginFG", "handleVosSupport --- has view in hierarchy");

            vosLinearLayout.setVisibility(View.VISIBLE);
            vosLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.getInstance().info("AppLoginScreenDialog", "setupRegistrationPath --- onClick event");
                    Logger.getInstance().info("AppLoginScreenDialog", "setupRegistrationPath --- onClick event --- mListener is not null");

                    if (listener != null)
                        listener.requestSessionAction(5, "102");
                }
            });
            view.findViewById(ResourceIds.tvVosSupport).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every step reads fields that onCreateView sets first: mode, addLinks, registrationEnabled and
     * vosSupportEnabled.
     */
    private void setupViews(View view) {
        setMessageText(view, mode);
        setupTextWatchers(view);
        setupButtons(view);
        showRegistrationLink(view);
        showVosSupportLink(view);
    }

    /**
     * Builds the banner for a mode. Mode 1 gives three plain lines, mode 2 a bold title over a
     * message rendered as HTML, and any other value two plain lines. mode is a parameter so
     * onLoginResponse can switch the banner without touching the field.
     */
    private void setMessageText(View view, int mode) {

        StringBuilder builder = new StringBuilder();
        TextView textView = null;

        if (view != null) {
            textView = (TextView) view.findViewById(ResourceIds.tvMessage);
            // Assumes tvMessage exists whenever a view is passed. The theme color is reapplied on
            // every call.
            textView.setBackgroundColor(ViewUtils.getThemeColor(getActivity()));
        }

        switch (mode) {

            case 1:
                // If a string resource is missing, the lines already appended stay and the rest
                // are dropped; mode 1 and the default mode show that partial text.
                try {
                    builder.append(StringResources.getString(getContext(), ResourceIds2.seekerAccountRequired));
                    builder.append("\n");
                    builder.append(StringResources.getString(getContext(), ResourceIds2.seekerAccountHint));
                    builder.append("\n");
                    builder.append(StringResources.getString(getContext(), ResourceIds2.loginHelp));

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    builder.append("<b>");
                    builder.append(StringResources.getString(getContext(), ResourceIds2.sessionExpiredTitle));
                    builder.append("</b>");
                    builder.append("<br>");
                    builder.append(StringResources.getString(getContext(), ResourceIds2.sessionExpiredMessage));

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    // Throws away a half-built HTML string, such as an opening bold tag with no
                    // title, and shows plain fallback text instead.
                    builder = new StringBuilder();
                    builder.append("Session expired");
                }
                break;

            default:
                try {
                    builder.append(StringResources.getString(getContext(), ResourceIds2.loginPrompt));
                    builder.append("\n");
                    builder.append(StringResources.getString(getContext(), ResourceIds2.loginHelp));

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

        if (textView != null) {
            // Mode 2 uses <b> and <br> tags and so must go through Html.fromHtml. The plain modes
            // rely on newlines and are the only ones linkified.
            if (mode == 2) {

                // Adds 5 dp of horizontal padding, converted with the density stored in AppConfig.
                // Later calls in other modes do not reset this padding.
                textView.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0);
                textView.setText(Html.fromHtml(builder.toString()));

            } else {
                textView.setText(builder.toString());

                // Linkify runs after setText because it scans the text already in the view.
                if (addLinks) {
                    Linkify.addLinks(textView, Linkify.WEB_URLS);
                }
            }
        }
    }

    private void setupButtons(View view) {

        // The skip button is optional in the layout; when present, its label and action are set
        // here.
        Button button = view.findViewById(ResourceIds.btnSkip);

        if (button != null) {

            // In mode 2 the skip button reads "dismiss". Either way its click asks the host to
            // remove the module tagged "MiniLoginFG", the tag onCreateView gives the root layout.
            if (mode == 2) {

                button.setText(StringResources.getString(getContext(), ResourceIds2.dismiss));

            } else {

                button.setText(StringResources.getString(getContext(), ResourceIds2.skip));
            }

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Logger.getInstance().info("MiniAppLoginAlert", "onClick - btnSkip --- button is active");

                    if (listener != null)
                        listener.removeModule("MiniLoginFG");
                }
            });
        }

        // Unlike btnSkip, btnLogin is expected to exist; its click follows the same path as the
        // public login().
        button = view.findViewById(ResourceIds.btnLogin);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });
    }

    /**
     * A clear icon shows only while its field is focused and the field holds text.
     * Losing focus always hides it.
     */
    private void setupTextWatchers(View view) {

        EditText editText = view.findViewById(ResourceIds.etUserName);

        if (editText != null) {

            editText.addTextChangedListener(
                    new TextWatcher() {

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int lengthAfter) {

                            // s holds the whole new text, so typing the first character shows the
                            // clear icon and deleting the last one hides it.
                            setClearIconVisibility(0, s.length());
                        }

                        public void afterTextChanged(Editable editable) {
                        }
                    }
            );

            editText.setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {

                        public void onFocusChange(View v, boolean hasFocus) {

                            if (hasFocus) {

                                EditText et = (EditText) v;

                                // Gaining focus with text already present, such as an 8-character
                                // user name, shows the icon at once without waiting for an edit.
                                int length = 0;

                                if (et != null && et.getText() != null) {

                                    length = et.getText().toString().length();
                                }
                                setClearIconVisibility(0, length);

                            } else {

                                setClearIconVisibility(0, 0);

                            }
                        }
                    }
            );
        }

        EditText passwordEditText = view.findViewById(ResourceIds.etPassword);

        if (passwordEditText != null) {

            passwordEditText.addTextChangedListener(
                    new TextWatcher() {

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int lengthAfter) {

                            setClearIconVisibility(1, s.length());
                        }

                        public void afterTextChanged(Editable editable) {
                        }
                    }
            );

            passwordEditText.setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {

                        public void onFocusChange(View v, boolean hasFocus) {

                            if (hasFocus) {

                                EditText et = (EditText) v;
                                int length = 0;

                                if (et != null && et.getText() != null) {

                                    length = et.getText().toString().length();
                                }
                                setClearIconVisibility(1, length);
                            } else {
                                setClearIconVisibility(1, 0);
                            }
                        }
                    }
            );
        }

        View imageView = view.findViewById(ResourceIds.ivShowPassword);

        if (imageView != null) {

            imageView.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Passes type 2, which setPasswordInputType treats as a toggle, then
                            // retints this icon from the new state.
                            updateToggleIcon(v, 2);
                        }
                    }
            );
        }

        imageView = view.findViewById(ResourceIds.ivClearUserName);

        if (imageView != null) {

            imageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearField(0);
                        }
                    }
            );
        }

        imageView = view.findViewById(ResourceIds.ivClearPassword);

        if (imageView != null) {

            imageView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing runs before the forced type 4, so the field ends empty and
                            // masked. Passing null makes updateToggleIcon find the eye icon by id.
                            clearField(1);
                            updateToggleIcon(null, 4);
                        }
                    }
            );
        }
    }

    /**
     * Field 0 targets the user-name icon and any other value the password icon. Length 0 sets
     * GONE; a positive length sets VISIBLE only when the icon was GONE, so an INVISIBLE icon stays
     * INVISIBLE.
     */
    private void setClearIconVisibility(int field, int length) {

        if (getView() == null)
            return;

        if (field == 0) {

            if (getView().findViewById(ResourceIds.ivClearUserName) != null) {

                if (length == 0) {

                    getView().findViewById(ResourceIds.ivClearUserName).setVisibility(View.GONE);

                } else if (getView().findViewById(ResourceIds.ivClearUserName).getVisibility() == View.GONE) {

                    getView().findViewById(ResourceIds.ivClearUserName).setVisibility(View.VISIBLE);

                }
            }

        } else {

            if (getView().findViewById(ResourceIds.ivClearPassword) != null) {

                if (length == 0) {

                    getView().findViewById(ResourceIds.ivClearPassword).setVisibility(View.GONE);

                } else if (getView().findViewById(ResourceIds.ivClearPassword).getVisibility() == View.GONE) {

                    getView().findViewById(ResourceIds.ivClearPassword).setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Applies the input type first, then tints a newly fetched eye drawable by the result: the
     * theme color when the password is shown, 0xFFC7C7C7 when hidden. If the drawable is null, the
     * type still changes but the icon keeps its old image.
     */
    private void updateToggleIcon(View v, int type) {

        Drawable d = ViewUtils.getTintedDrawable(getContext(), DrawableIds.icShowPassword, 0, 1, 0, false);

        if (setPasswordInputType(type) == true) {

            if (d != null)
                d.setColorFilter(ViewUtils.getThemeColor(getActivity()),
                        PorterDuff.Mode.SRC_ATOP);
        } else {

            if (d != null)
                d.setColorFilter(0xFFC7C7C7, PorterDuff.Mode.SRC_ATOP);
        }

        if (d != null) {

            // v is the tapped icon when called from its click handler; callers without it pass
            // null and the icon is looked up by id.
            if (v != null) {

                ((ImageView) v).setImageDrawable(d);

            } else {

                if (getView() != null) {

                    ImageView iv = (ImageView) getView().findViewById(ResourceIds.ivShowPassword);

                    if (iv != null)
                        iv.setImageDrawable(d);
                }
            }
        }
    }

    /**
     * Public entry point for the host to submit the form, with the same empty-field checks and 401
     * notification as the login button.
     */
    public void login() {
        submitLogin();
    }

    /**
     * Each button is looked up separately, so a layout missing one still updates the other. With
     * no root, nothing changes.
     */
    public void setButtonsEnabled(boolean enabled) {

        if (getView() != null
                && getView().findViewById(ResourceIds.btnSkip) != null)
            getView().findViewById(ResourceIds.btnSkip).setEnabled(enabled);

        if (getView() != null
                && getView().findViewById(ResourceIds.btnLogin) != null)
            getView().findViewById(ResourceIds.btnLogin).setEnabled(enabled);
    }

    /**
     * Code 25 restores the default prompt and 400 or 401 show the session-expired banner, each
     * re-enabling the buttons. Other codes leave the banner and the disabled buttons as they are.
     */
    public void onLoginResponse(int error) {

        switch (error) {

            case 25:

                if (getView() != null) {
                    setMessageText(getView(), 0);
                }
                setButtonsEnabled(true);
                break;

            case 400:
            case 401:

                if (getView() != null) {
                    setMessageText(getView(), 2);
                }
                setButtonsEnabled(true);
                break;

            default:
                break;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast throws ClassCastException if the activity does not implement AuthHost, so this
        // fragment can only be attached to such a host.
        listener = (AuthHost) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments must be read before setupViews, which uses mode and addLinks. Without
        // arguments, mode falls back to 0 and addLinks keeps its current value.
        if (getArguments() != null) {

            Logger.getInstance().info("SActivity", "onCreateView --- bundle arguments:" + getArguments().toString());

            addLinks = getArguments().getBoolean("bAddLinks", false);

            mode = getArguments().getInt("mode", 0);

        } else
            mode = 0;


        // Both flags are read again each time the view is created.
        registrationEnabled = AppConfig.getInstance().isRegistrationEnabled();

        vosSupportEnabled = AppConfig.getInstance().isVosSupportEnabled();

        ViewGroup view = ViewFactory.createRootLayout(getActivity(),
                ViewUtils.getColor(getActivity(), ColorIds.dialogBackground),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                "MiniLoginFG");

        // The form is inflated without attaching, wired up, then added to the root. The root is
        // returned, so getView() later yields the root and findViewById still reaches the form's
        // fields.
        View fragment = inflater.inflate(LayoutRes.fragmentMiniLogin, container, false);

        setupViews(fragment);

        view.addView(fragment);

        return view;

    }
}
