/*
 * Builds the feedback screen in code: a header with a back button and a title, then a scrolling
 * form with three text boxes, a reply check box and a Send button. Send runs prepareSubmit and
 * then passes the trimmed texts and the check state to a SearchCallback host. Back asks a
 * ModuleController host to remove the screen by its tag "AppFeedbackFG". The host is read once, on
 * attach.
 */
package app.employer.research;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dranetro.common.ui.activities.R;

import app.jobapply.ui.ViewFactory;
import app.login.BaseFragment;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.util.ViewUtils;
import controller.ModuleController;
import listeners.SearchCallback;

/**
 * The feedback form (module 21): e-mail, category, comment and whether a reply is wanted; Send
 * hands them to the host, which confirms and sends them.
 */
public class AppFeedbackFragment extends BaseFragment {
    private SearchCallback callback = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a SearchCallback leaves the callback null, and Send then does nothing
        // beyond prepareSubmit.
        callback = context instanceof SearchCallback ? (SearchCallback) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout header = ViewFactory.createHeader(getActivity(), ResourceIds.headerContainer, ViewUtils.getColor(getActivity(), ColorIds.background), ViewFactory.getViewHeight(getActivity(), ResourceIds.headerBar), ViewGroup.LayoutParams.MATCH_PARENT);
        header.addView(ViewFactory.createBackButton(getActivity(), getString(R.string.backTitle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("|backFromFeedback");
                // Only a ModuleController host can close the screen; otherwise Back only records
                // the event.
                if (getActivity() instanceof ModuleController) {
                    ((ModuleController) getActivity()).removeModule("AppFeedbackFG");
                }
            }
        }));
        header.addView(ViewFactory.createLabel(getActivity(), 0, ViewUtils.getDeviceWidth(getActivity()), getString(R.string.feedback_title), ViewUtils.getColor(getActivity(), ColorIds.background)));

        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, applied on all four sides of the form.
        int padding = ViewUtils.dpToPx(16, getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        // The boxes stack in the order they are added; each shows its hint and sets its keyboard
        // from the input type.
        final EditText email = addField(form, R.string.feedback_email_hint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText category = addField(form, R.string.feedback_category_hint, InputType.TYPE_CLASS_TEXT);
        final EditText comment = addField(form, R.string.feedback_comment_hint, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // The multi-line comment box is at least four lines tall.
        comment.setMinLines(4);
        final CheckBox reply = new CheckBox(getActivity());
        reply.setText(R.string.feedback_reply_label);
        form.addView(reply);
        Button send = new Button(getActivity());
        send.setText(R.string.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prepareSubmit runs before the values are read and sent.
                prepareSubmit();
                if (callback != null) {
                    // The values are trimmed, so a comment of only spaces is sent as empty;
                    // checking and confirming are left to the host.
                    callback.sendFeedback(email.getText().toString().trim(), category.getText().toString().trim(), comment.getText().toString().trim(), reply.isChecked());
                }
            }
        });
        form.addView(send);

        ScrollView scroll = new ScrollView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The form sits below the divider, which sits under the header container; the divider is
        // added to the same root so the rule can resolve.
        params.addRule(RelativeLayout.BELOW, ResourceIds.headerDivider);
        scroll.setLayoutParams(params);
        scroll.addView(form);

        ViewGroup root = ViewFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.background), null, "AppFeedbackFG");
        // A clickable root keeps taps from passing through to the views under this screen.
        root.setClickable(true);
        root.addView(header);
        root.addView(ViewFactory.createDivider(getActivity(), ResourceIds.headerDivider, ResourceIds.headerContainer));
        root.addView(scroll);
        return root;
    }

    private EditText addField(LinearLayout form, int hintId, int inputType) {
        EditText field = new EditText(getActivity());
        field.setHint(hintId);
        field.setInputType(inputType);
        form.addView(field);
        return field;
    }
}
