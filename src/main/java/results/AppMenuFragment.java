package results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranetro.common.ui.activities.R;

import app.jobapply.ui.ViewFactory;
import app.login.BaseFragment;
import core.AppState;
import widgets.NavigationCallbacks;

/**
 * The app menu (tag "AppMenuFG"): each row is a host menu option; the messages row shows the
 * unread count.
 */
public class AppMenuFragment extends BaseFragment {
    // host menu options, in the order of the rows in R.array.app_menu_items
    private static final int[] OPTIONS = {5, 6, 7, 1, 16, 2, 11, 4, 14, 8, 9, 10};
    private static final int MESSAGES_ROW = 4;
    private ArrayAdapter<String> adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((NavigationCallbacks) getActivity()).onMenuItemSelected(OPTIONS[position], 0);
            }
        });
        updateMessageCount();
        return ViewFactory.placeBelowHeader(getActivity(), list, 0, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void updateMessageCount() {
        if (adapter == null) {
            return;
        }
        String[] rows = getResources().getStringArray(R.array.app_menu_items);
        int unread = AppState.getInstance().getMessageCount();
        if (unread > 0) {
            rows[MESSAGES_ROW] = rows[MESSAGES_ROW] + " (" + unread + ")";
        }
        adapter.clear();
        adapter.addAll(rows);
    }
}
