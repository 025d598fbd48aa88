package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

import app.login.BaseFragment;
import session.SessionStore;
import sosa.SosaUpdateResponse;

/**
 * Result of a submitted mobile application (tagged with its class name), with the message of the
 * last stored application update.
 */
public class ResultsFragment extends BaseFragment {
    private TextView message = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        message = new TextView(getActivity());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setClickable(true);
        refresh();
        return message;
    }

    public void refresh() {
        if (message == null) {
            return;
        }
        SosaUpdateResponse update = SessionStore.getInstance().getSosaUpdate();
        String text = getString(R.string.application_submitted);
        if (update != null && update.getMessage() != null && !"".equals(update.getMessage().trim())) {
            text += "\n\n" + update.getMessage();
        }
        message.setText(text);
    }
}
