package app.employer.research;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

import app.login.BaseFragment;
import callbacks.SessionCallbacks;
import core.AppState;
import results.SearchFilterValue;
import search.SearchCriteria;
import widgets.NavigationCallbacks;

/**
 * Search options: the current criteria and sort order, and Search, which runs the search from
 * the stored criteria. Tags "SearchOptionsFG" and "SmartSearchOptionsFG".
 */
public class SearchOptionsFragment extends BaseFragment {
    private TextView criteriaView = null;
    private TextView sortView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setClickable(true);
        criteriaView = new TextView(getActivity());
        layout.addView(criteriaView);
        sortView = new TextView(getActivity());
        sortView.setPadding(0, padding, 0, padding);
        // the sort line opens the sort choices (module 13)
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationCallbacks) getActivity()).navigateToModule(null, 13);
            }
        });
        layout.addView(sortView);
        Button search = new Button(getActivity());
        search.setText(R.string.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("|searchFromOptions");
                ((SessionCallbacks) getActivity()).search(false, null, true);
            }
        });
        layout.addView(search);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    public void setFilterValue(SearchFilterValue value) {
        trackEvent("|filterValueSelected");
        refresh();
    }

    public void onSortSelected(int type, int value) {
        AppState.getInstance().setSortType(value);
        refresh();
    }

    public void refresh() {
        if (criteriaView == null) {
            return;
        }
        SearchCriteria criteria = AppState.getInstance().getCriteria();
        String query = criteria != null && criteria.getQuery(true) != null ? criteria.getQuery(true) : "";
        String location = criteria != null && criteria.getLocationText() != null ? criteria.getLocationText().trim() : "";
        criteriaView.setText(getString(R.string.search_criteria_summary, query, location));
        String[] sorts = getResources().getStringArray(R.array.sort_options);
        int sort = AppState.getInstance().getSortType();
        sortView.setText(getString(R.string.sorted_by, sort >= 1 && sort <= sorts.length ? sorts[sort - 1] : sorts[0]));
    }
}
