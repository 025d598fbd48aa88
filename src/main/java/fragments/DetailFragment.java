/*
 * Builds the application-detail screen in code. It shows the stored detail message, a name field
 * prefilled from the user session, phone and email fields, update, submit and PDF buttons, and a
 * cover letter field with a save button. Every button sends its clicks to onClick, which
 * serialises the three contact fields to JSON and forwards them to the hosting MobileAppActivity.
 * onClick relies on the fields that onCreateView created, and the host must be a
 * MobileAppActivity.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranetro.common.ui.activities.MobileAppActivity;
import com.dranetro.common.ui.activities.R;

import org.json.JSONObject;

import app.login.BaseFragment;
import core.StringResources;
import session.SessionStore;
import sosa.SosaDetailResponse;

/**
 * Details of a sent application (tagged with its class name): the message of the stored detail
 * reply, the application form's entries with its update, submit and PDF, and a new cover letter.
 */
public class DetailFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout layout = null;
    private EditText name, phone, email, letter;
    private Button update, submit, pdf, save;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Sixteen density-independent pixels converted to pixels; for example a density of 2.0
        // gives 32 px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(getActivity());
        SosaDetailResponse detail = SessionStore.getInstance().getSosaDetail();
        message.setText(detail != null && detail.getMessage() != null ? detail.getMessage() : "");
        layout.addView(message);
        // Each helper appends to layout, so the order of these calls sets the order on screen, and
        // layout must exist before the first call.
        name = addField(R.string.application_name);
        name.setText(StringResources.CenterSelectionStore.getUserSession(getActivity()).getName());
        phone = addField(R.string.application_phone);
        email = addField(R.string.application_email);
        update = addButton(R.string.application_update_form);
        submit = addButton(R.string.application_submit_form);
        pdf = addButton(R.string.application_pdf);
        letter = addField(R.string.application_letter);
        save = addButton(R.string.application_letter_save);
        // The ScrollView wrapper lets the long form scroll on short screens.
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);
        return scroll;
    }

    private EditText addField(int hint) {
        EditText field = new EditText(getActivity());
        field.setHint(hint);
        layout.addView(field);
        return field;
    }

    private Button addButton(int label) {
        Button button = new Button(getActivity());
        button.setText(label);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    @Override
    public void onClick(View view) {
        MobileAppActivity host = (MobileAppActivity) getActivity();
        // Stays "" if building the JSON fails, and that empty string is still passed to update or
        // submit.
        String entries = "";
        try {
            // For example, Name "Ann " with empty phone and email gives
            // {"Name":"Ann","Phone":"","Email":""}.
            entries = new JSONObject().put("Name", name.getText().toString().trim()).put("Phone", phone.getText().toString().trim())
                    .put("Email", email.getText().toString().trim()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view == update) {
            host.updateSosaForm(entries);
        } else if (view == submit) {
            host.submitSosaForm(entries);
        } else if (view == pdf) {
            // The PDF action ignores the collected entries.
            host.viewSosaPdf();
        } else if (view == save && letter.getText().toString().trim().length() > 0) {
            host.saveCoverLetter(letter.getText().toString().trim());
        }
    }
}
