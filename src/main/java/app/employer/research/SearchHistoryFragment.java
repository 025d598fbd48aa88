/*
 * Lists the searches passed under "system_query_history", or one placeholder row when there are
 * none. Tapping a row that holds an IconText with a non-null icon hands the icon to the AuthHost
 * with code 52 and closes the screen. A long press on an entry that is not saved asks first, then
 * hands it to the host with code 45 and removes the row. Both listeners read rows through the
 * adapter made in onCreateView.
 */
package app.employer.research;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.ui.activities.R;

import java.util.ArrayList;

import app.adapter.RecentAdapter;
import app.jobapply.ui.ViewFactory;
import app.login.BaseFragment;
import app.model.EditableText;
import app.model.IconText;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.util.ViewUtils;
import core.Logger;
import host.AuthHost;
import search.SearchHistory;

/**
 * The previous searches (module 18, "system_query_history"): a tap runs the search again, a long
 * press deletes a search kept on the device.
 */
public class SearchHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private AuthHost host = null;
    private RecentAdapter adapter = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not an AuthHost leaves host null, and the row actions then skip the host.
        host = context instanceof AuthHost ? (AuthHost) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList items = new ArrayList();
        // Only a SearchHistory value is used; anything else under the key leaves the list empty.
        if (getArguments() != null && getArguments().getSerializable("system_query_history") instanceof SearchHistory) {
            SearchHistory history = (SearchHistory) getArguments().getSerializable("system_query_history");
            // A null entry list adds nothing and leads to the placeholder row.
            if (history.getEntries() != null) {
                items.addAll(history.getEntries());
            }
        }
        if (items.isEmpty()) {
            // The placeholder is an EditableText, not an IconText, so tap and long press both
            // ignore it.
            items.add(new EditableText(getString(R.string.search_history_empty)));
        }
        // The count includes the placeholder, so an empty history logs 1.
        Logger.getInstance().info("SHFG", "onCreateView --- searches:" + items.size());

        RelativeLayout header = ViewFactory.createHeader(getActivity(), ResourceIds.headerContainer, ViewUtils.getColor(getActivity(), ColorIds.background), ViewFactory.getViewHeight(getActivity(), ResourceIds.headerBar), ViewGroup.LayoutParams.MATCH_PARENT);
        header.addView(ViewFactory.createBackButton(getActivity(), getString(R.string.backTitle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("|backFromSearchHistory");
                if (host != null) {
                    host.removeModule("SearchHistoryFG");
                }
            }
        }));
        header.addView(ViewFactory.createLabel(getActivity(), 0, ViewUtils.getDeviceWidth(getActivity()), getString(R.string.search_history_title), ViewUtils.getColor(getActivity(), ColorIds.background)));

        ListView listView = new ListView(getActivity());
        listView.setId(ResourceIds.contentList);
        listView.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorIds.background));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, ResourceIds.headerDivider);
        listView.setLayoutParams(params);
        // Created before the listeners are set; both of them look rows up through it.
        adapter = new RecentAdapter(getActivity(), items, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        ViewGroup root = ViewFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.background), null, "SearchHistoryFG");
        // A clickable root keeps taps from reaching the views under this screen.
        root.setClickable(true);
        root.addView(header);
        root.addView(ViewFactory.createDivider(getActivity(), ResourceIds.headerDivider, ResourceIds.headerContainer));
        root.addView(listView);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that are not IconText, entries without an icon, and a missing host all leave the
        // tap without effect.
        if (host != null && adapter.getItem(position) instanceof IconText && ((IconText) adapter.getItem(position)).getIcon() != null) {
            trackEvent("|previousSearchSelected");
            host.onQueryDataSelected(52, ((IconText) adapter.getItem(position)).getIcon());
            // the search's results show once this screen closes, as its Back closes it
            host.removeModule("SearchHistoryFG");
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!(adapter.getItem(position) instanceof IconText)) {
            return false;
        }
        final IconText entry = (IconText) adapter.getItem(position);
        // searches kept on the server are not deleted here
        if (entry.getIcon() == null || entry.getIcon().isSaved()) {
            // Returning false reports the long press as not handled, and no dialog appears.
            return false;
        }
        new AlertDialog.Builder(getActivity()).setMessage(R.string.search_history_delete).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a host the host step is skipped, but the row is still removed below.
                if (host != null) {
                    host.onQueryDataSelected(45, entry.getIcon());
                }
                // The row leaves the adapter whatever the host does with code 45.
                adapter.removeItem(entry);
            }
        }).setNegativeButton(R.string.cancel, null).show();
        // The long press is reported as handled once the dialog is shown.
        return true;
    }
}
