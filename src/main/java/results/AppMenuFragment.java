package results;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranetro.common.ui.activities.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.jobapply.ui.ViewFactory;
import app.login.BaseFragment;
import core.AppState;
import core.StringResources;
import widgets.NavigationCallbacks;

/**
 * The app menu (tag "AppMenuFG"): each row is a host menu option, shown when its option acts; the
 * messages row shows the unread count, and option 0 signs out (request 1) or, without a session,
 * signs in (request 0).
 */
public class AppMenuFragment extends BaseFragment {
    // host menu options, in the order of the rows in R.array.app_menu_items
    private static final int[] OPTIONS = {5, 6, 7, 1, 22, 16, 2, 11, 4, 14, 8, 9, 10, 12, 26, 27, 24, 3, 21, 0};
    // options that act only in a session (their pages and requests are the user's)
    private static final List<Integer> SIGNED_IN = Arrays.asList(1, 22, 16, 2, 11, 12, 26, 27, 21);
    private final ArrayList<Integer> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int option = shown.get(position);
                ((NavigationCallbacks) getActivity()).onMenuItemSelected(option, option == 0 && StringResources.CenterSelectionStore.isLoggedIn(getActivity()) ? 1 : 0);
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
        boolean loggedIn = StringResources.CenterSelectionStore.isLoggedIn(getActivity());
        boolean registered = StringResources.CenterSelectionStore.isRegistered(getActivity());
        adapter.clear();
        shown.clear();
        for (int i = 0; i < OPTIONS.length; i++) {
            // resumes and the resume builder are for registered users, the employer's jobs for employers,
            // the scan card for role 1 (requestSessionAction 56)
            if (SIGNED_IN.contains(OPTIONS[i]) && !loggedIn || (OPTIONS[i] == 1 || OPTIONS[i] == 22) && !registered
                    || OPTIONS[i] == 22 && !StringResources.Features.isResumeBuilderEnabled(getActivity())
                    || OPTIONS[i] == 2 && !StringResources.CenterSelectionStore.getUserSession(getActivity()).hasRole(1)
                    || OPTIONS[i] == 21 && !StringResources.CenterSelectionStore.getUserSession(getActivity()).hasRole(3)) {
                continue;
            }
            shown.add(OPTIONS[i]);
            if (OPTIONS[i] == 0 && !loggedIn) {
                adapter.add(getString(R.string.sign_in));
            } else {
                adapter.add(OPTIONS[i] == 16 && unread > 0 ? rows[i] + " (" + unread + ")" : rows[i]);
            }
        }
    }
}
