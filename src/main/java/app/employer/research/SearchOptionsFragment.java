/*
 * Builds in code a scrolling form of search inputs, pre-filled from the session's criteria, and
 * keeps the shared session state in step with it. Every action button except the occupations one
 * first runs storeCriteria, which parses the place text into the search data's location fields and
 * writes all inputs into its criteria. The host activity, cast to its callback interfaces, then
 * searches, validates a smart search or opens a list. refresh runs once the views exist and again
 * after a filter or sort pick; it rewrites the place input, the criteria summary and the sort line
 * from that state, using place to turn the stored location fields back into the text storeCriteria
 * reads.
 */
package app.employer.research;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import com.dranetro.common.ui.activities.R;

import app.jobapply.ui.ViewFactory;
import app.login.BaseFragment;
import callbacks.SessionCallbacks;
import core.AppState;
import host.AuthHost;
import menu.MenuActionHelper;
import results.SearchFilterValue;
import search.QueryValidation;
import search.SearchCriteria;
import session.LocationData;
import widgets.NavigationCallbacks;

/**
 * Search options: the keywords, place (city/county with state, state or zip, also picked from the
 * location lists), radius, days since posting, employer type and category, the current criteria
 * and sort order, and Search, which stores them as the criteria and runs the search; the match,
 * crowd and ladder searches are validated first. Tags "SearchOptionsFG" and "SmartSearchOptionsFG".
 */
public class SearchOptionsFragment extends BaseFragment {
    /**
     * Null until onCreateView runs; refresh checks it to tell whether the views exist yet.
     */
    private TextView criteriaView = null;
    private TextView sortView = null;
    private EditText keywordsInput, placeInput, radiusInput, daysInput, employerTypeInput, categoryInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp turned into pixels with the screen density, e.g. 32px at density 2; the sort line
        // reuses it for its top and bottom padding.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // A clickable form takes the taps on its empty space so they do not reach the screen
        // underneath.
        layout.setClickable(true);
        keywordsInput = addInput(layout, R.string.keywords, InputType.TYPE_CLASS_TEXT);
        placeInput = addInput(layout, R.string.search_place_hint, InputType.TYPE_CLASS_TEXT);
        // A LinearLayout is horizontal by default, so addButton gives its four location buttons
        // equal widths.
        LinearLayout lists = new LinearLayout(getActivity());
        layout.addView(lists);
        addButton(lists, R.string.state, 10);
        addButton(lists, R.string.city, 11);
        addButton(lists, R.string.county, 12);
        addButton(lists, R.string.zip, 13);
        // Added to the vertical form, so this button spans the full width.
        addButton(layout, R.string.occupationDetailTitle, 9);
        radiusInput = addInput(layout, R.string.search_radius_hint, InputType.TYPE_CLASS_NUMBER);
        daysInput = addInput(layout, R.string.search_days_hint, InputType.TYPE_CLASS_NUMBER);
        employerTypeInput = addInput(layout, R.string.search_employer_type_hint, InputType.TYPE_CLASS_NUMBER);
        categoryInput = addInput(layout, R.string.feedback_category_hint, InputType.TYPE_CLASS_TEXT);
        // Pre-fill only; the place input is filled later by refresh from the search data, not
        // here.
        SearchCriteria criteria = AppState.getInstance().getCriteria();
        if (criteria != null) {
            keywordsInput.setText(criteria.getQuery(true));
            radiusInput.setText(criteria.getRadius());
            // Days show only when a date filter exists and is set; otherwise the field stays
            // empty.
            daysInput.setText(criteria.getDateFilter() != null && criteria.getDateFilter().isSet() ? String.valueOf(criteria.getDateFilter().getValue()) : "");
            // Zero or negative employer types show as an empty field, which number() reads back as
            // 0.
            employerTypeInput.setText(criteria.getEmployerType() > 0 ? String.valueOf(criteria.getEmployerType()) : "");
            categoryInput.setText(criteria.getCategory());
        }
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
                // The inputs are stored before the host's search is called, so the session
                // criteria already hold what is typed.
                storeCriteria();
                ((SessionCallbacks) getActivity()).search(false, null, true);
            }
        });
        layout.addView(search);
        // Another default horizontal row, so the match, crowd and ladder buttons share it equally.
        LinearLayout smart = new LinearLayout(getActivity());
        layout.addView(smart);
        addButton(smart, R.string.match_search, 1);
        addButton(smart, R.string.crowd_search, 2);
        addButton(smart, R.string.ladder_search, 3);
        // below the header, over the results
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setFillViewport(true);
        scroll.addView(layout);
        // The header_height argument sets the top margin; when it is missing or 0,
        // placeBelowHeader measures the header bar itself.
        return ViewFactory.placeBelowHeader(getActivity(), scroll, getArguments() != null ? getArguments().getInt("header_height", 0) : 0, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private EditText addInput(LinearLayout layout, int hint, int inputType) {
        EditText input = new EditText(getActivity());
        input.setHint(hint);
        input.setInputType(inputType);
        input.setSingleLine(true);
        layout.addView(input);
        return input;
    }

    /** Codes 1-3 run the match, crowd or ladder search, 9 opens the occupations, 10-13 a location list. */
    private void addButton(LinearLayout row, int label, final int code) {
        Button button = new Button(getActivity());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("|searchOption " + code);
                // The occupations screen leaves the criteria untouched; every other code stores
                // the inputs before acting.
                if (code != 9)
                    storeCriteria();
                // For codes 1-3 the host gets the search type and whether any keywords are typed;
                // whitespace alone counts as none.
                if (code <= 3)
                    ((SessionCallbacks) getActivity()).queryValidation(new QueryValidation(code, !"".equals(keywordsInput.getText().toString().trim())));
                else if (code == 9)
                    ((AuthHost) getActivity()).navigateToModule(null, 9);
                else
                    ((SessionCallbacks) getActivity()).openScreen(code);
            }
        });
        boolean inRow = row.getOrientation() == LinearLayout.HORIZONTAL;
        // In a horizontal row each button gets width 0 and weight 1, an equal share; in the
        // vertical form it fills the width with no weight.
        row.addView(button, new LinearLayout.LayoutParams(inRow ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, inRow ? 1 : 0));
    }

    /**
     * Stores the inputs as the session's criteria, and the place in its search data: five digits
     * are a zip, "Name County, ST" a county, "Name, ST" a city, two letters a state.
     */
    private void storeCriteria() {
        MenuActionHelper.initialize(getActivity());
        LocationData data = AppState.getInstance().getSearchData();
        // Splits on commas with any surrounding spaces: "Travis County , tx" gives ["Travis
        // County", "tx"]; an empty input gives one empty part, and parts past the second are
        // ignored.
        String[] place = placeInput.getText().toString().trim().split("\\s*,\\s*");
        String name = place[0];
        // The state comes from the second part, else from a lone two-letter name ("tx" gives
        // "TX"), else it stays the state already stored.
        String state = place.length > 1 ? place[1].toUpperCase(Locale.US) : name.length() == 2 ? name.toUpperCase(Locale.US) : data.getType10Location();
        boolean zip = name.matches("\\d{5}");
        boolean county = name.toLowerCase(Locale.US).endsWith(" county");
        // A lone two-letter entry is taken as a state only, so it is cleared from the name and
        // fills no city; "LA, CA" keeps "LA" as a city.
        if (name.length() == 2 && place.length == 1)
            name = "";
        data.setType13Location(zip ? name : "");
        // Drops the 7 characters of " County" and keeps the case of the rest: "Travis County"
        // stores "Travis".
        data.setType12Location(county ? name.substring(0, name.length() - 7) : "");
        data.setType11Location(zip || county ? "" : name);
        // A zip leaves the stored state as it was.
        if (!zip)
            data.setType10Location(state);
        // Worked cases: "78701" gives 3, "Travis County, TX" gives 4, "Austin, TX" or "tx" gives
        // 2, and an empty input gives 0 only when no state is stored either.
        int type = zip ? 3 : county ? 4 : "".equals(name) && (state == null || "".equals(state)) ? 0 : 2;
        // A zip search sends an empty state; days and employer type go through number(), so text
        // that is not a number becomes 0.
        data.getCriteria().setSearch(keywordsInput.getText().toString().trim(), zip ? "" : state, radiusInput.getText().toString().trim(),
                number(daysInput), number(employerTypeInput), categoryInput.getText().toString().trim(), type);
    }

    private static int number(EditText input) {
        String text = input.getText().toString().trim();
        // At most six digits, so parseInt cannot overflow; signs, inner spaces, letters or seven
        // digits all give 0.
        return text.matches("\\d{1,6}") ? Integer.parseInt(text) : 0;
    }

    /** The place of the search data as the place input reads it. */
    private static String place(LocationData data) {
        String state = data.getType10Location() != null ? data.getType10Location().trim() : "";
        // A zip wins over a city, and a city over a county, whose stored name gets " County"
        // appended back.
        String name = data.getType13Location() != null && !"".equals(data.getType13Location().trim()) ? data.getType13Location().trim()
                : data.getType11Location() != null && !"".equals(data.getType11Location().trim()) ? data.getType11Location().trim()
                : data.getType12Location() != null && !"".equals(data.getType12Location().trim()) ? data.getType12Location().trim() + " County" : "";
        // Gives "78701" for a zip even when a state is stored, "TX" for a state alone, and
        // "Austin, TX" or "Travis County, TX" otherwise, the same forms storeCriteria parses.
        return name.matches("\\d{5}") || "".equals(state) ? name : "".equals(name) ? state : name + ", " + state;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the fields exist and fills the place input and the summaries that onCreateView
        // left out.
        refresh();
    }

    public void setFilterValue(SearchFilterValue value) {
        // Redraws the summaries from the session state.
        trackEvent("|filterValueSelected");
        refresh();
    }

    public void onSortSelected(int type, int value) {
        // Only the value is kept, as the session's sort type, which refresh turns into the sort
        // line.
        AppState.getInstance().setSortType(value);
        refresh();
    }

    public void refresh() {
        // Before onCreateView the views are null, so a call from the host that early does nothing.
        if (criteriaView == null) {
            return;
        }
        SearchCriteria criteria = AppState.getInstance().getCriteria();
        String query = criteria != null && criteria.getQuery(true) != null ? criteria.getQuery(true) : "";
        String location = AppState.getInstance().getSearchData() != null ? place(AppState.getInstance().getSearchData()) : "";
        // a place picked since the input last showed one replaces it; a typed place stays
        if (!location.equals(placeInput.getTag()))
            placeInput.setText(location);
        placeInput.setTag(location);
        criteriaView.setText(getString(R.string.search_criteria_summary, query, location));
        String[] sorts = getResources().getStringArray(R.array.sort_options);
        int sort = AppState.getInstance().getSortType();
        // Sort types index sort_options from 1: type 2 shows the second entry, and 0 or anything
        // past the list shows the first.
        sortView.setText(getString(R.string.sorted_by, sort >= 1 && sort <= sorts.length ? sorts[sort - 1] : sorts[0]));
    }
}
