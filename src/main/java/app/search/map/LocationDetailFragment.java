/*
 * Shows the chosen search location in one padded, clickable TextView built in code, which
 * applyLocationChange fills with a kind label and the name.
 */
package app.search.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.BaseFragment;
import app.res.ResourceIds2;
import core.StringResources;

/**
 * The chosen search location (tag "LocationDetailFG"): its kind (10 state, 11 city, 12 county,
 * 13 ZIP code) and name.
 */
public class LocationDetailFragment extends BaseFragment {
    private TextView location = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        location = new TextView(getActivity());
        // 16 dp in pixels, truncated; at density 2 that is 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        location.setPadding(padding, padding, padding, padding);
        location.setClickable(true);
        return location;
    }

    public void applyLocationChange(int locationType, String name) {
        // Before onCreateView runs, the change is dropped.
        if (location == null) {
            return;
        }
        int[] kinds = {ResourceIds2.state, ResourceIds2.city, ResourceIds2.county, ResourceIds2.zip};
        // Types 10 to 13 map to kinds index 0 to 3, so 11 picks the city label followed by ": ";
        // any other type shows the name alone.
        String kind = locationType >= 10 && locationType <= 13 ? StringResources.getString(getActivity(), kinds[locationType - 10]) + ": " : "";
        location.setText(kind + (name != null ? name : ""));
    }
}
