/*
 * Lists the jobs grouped at one map pin: onCreateView builds the list and loads the pin from its
 * arguments, and showPin can be called again later to replace the rows. The jobs list and the
 * adapter rows stay index-aligned, so a tap at position n passes jobs.get(n) to the host's
 * requestJobHeaderData with 39.
 */
package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.jobapply.ui.ViewFactory;
import app.login.BaseFragment;
import app.model.JobHeader;
import callbacks.SessionCallbacks;
import pin.SearchPin;

/**
 * The jobs at one map pin (tag "JobPinDetailFG", argument "MapJobPin"); a tapped job opens its
 * detail.
 */
public class JobPinDetailFragment extends BaseFragment {
    /**
     * Kept in step with the adapter rows; the click handler indexes it by the tapped position.
     */
    private final ArrayList<JobHeader> jobs = new ArrayList<>();
    private ArrayAdapter<String> adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                trackEvent("|pinJobSelected");
                ((SessionCallbacks) getActivity()).requestJobHeaderData(39, jobs.get(position));
            }
        });
        // The instanceof check skips a missing or wrongly typed argument, leaving the list empty.
        if (getArguments() != null && getArguments().getSerializable("MapJobPin") instanceof SearchPin) {
            showPin((SearchPin) getArguments().getSerializable("MapJobPin"));
        }
        // a panel over the map's top: the map stays in view for the next pin
        return ViewFactory.placeBelowHeader(getActivity(), list, getArguments() != null ? getArguments().getInt("header_height", 0) : 0, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The jobs are stored even when the adapter is null, but rows are written only once
     * onCreateView has made the adapter.
     */
    public void showPin(SearchPin pin) {
        jobs.clear();
        if (pin != null && pin.getHeaders() != null) {
            for (Object header : pin.getHeaders()) {
                // Each header is cast to JobHeader, so any other type throws ClassCastException.
                jobs.add((JobHeader) header);
            }
        }
        if (adapter != null) {
            adapter.clear();
            for (JobHeader job : jobs) {
                // Each row shows the title on one line and the employer on the next.
                adapter.add(job.getTitle() + "\n" + job.getEmployer());
            }
        }
    }
}
