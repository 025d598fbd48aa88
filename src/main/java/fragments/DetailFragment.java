package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.BaseFragment;
import session.SessionStore;
import sosa.SosaDetailResponse;

/**
 * Details of an application form (tagged with its class name): the message of the stored detail
 * reply.
 */
public class DetailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(getActivity());
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        message.setClickable(true);
        SosaDetailResponse detail = SessionStore.getInstance().getSosaDetail();
        message.setText(detail != null && detail.getMessage() != null ? detail.getMessage() : "");
        return message;
    }
}
