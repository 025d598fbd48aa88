/*
 * Shows a "submitted" message followed by the latest application update message from SessionStore,
 * and a button that asks the host MobileAppActivity to show the details. refresh can be called
 * again later to re-read the store. It does nothing until onCreateView has created the text view.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetro.common.ui.activities.MobileAppActivity;
import com.dranetro.common.ui.activities.R;

import app.login.BaseFragment;
import session.SessionStore;
import sosa.SosaUpdateResponse;

/**
 * Result of a submitted mobile application (tagged with its class name), with the message of the
 * last stored application update and the way to the application's details.
 */
public class ResultsFragment extends BaseFragment {
    /**
     * Null until onCreateView runs, which is why refresh checks it first.
     */
    private TextView message = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(getActivity());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        message.setClickable(true);
        // The text view already exists here, so refresh can set its text before the view is added
        // to the layout.
        refresh();
        layout.addView(message);
        Button details = new Button(getActivity());
        details.setText(R.string.application_details);
        // The cast assumes the host activity is a MobileAppActivity.
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MobileAppActivity) getActivity()).showSosaDetail();
            }
        });
        layout.addView(details);
        return layout;
    }

    public void refresh() {
        if (message == null) {
            return;
        }
        SosaUpdateResponse update = SessionStore.getInstance().getSosaUpdate();
        String text = getString(R.string.application_submitted);
        // The update message is appended after a blank line only when it is non-blank; for
        // example, the submitted text followed by "\n\n" and then "Received".
        if (update != null && update.getMessage() != null && !"".equals(update.getMessage().trim())) {
            text += "\n\n" + update.getMessage();
        }
        message.setText(text);
    }
}
