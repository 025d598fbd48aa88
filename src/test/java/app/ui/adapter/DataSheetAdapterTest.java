/*
 * Checks how DataSheetAdapter picks the row type for each item, and how tapping an "All" row
 * reports a flag. The same items give a different type for the DataEntry row depending on the list
 * type passed in (14 or 15). The listener records only flag changes, in a list that the assertions
 * read. The helper allRow builds a one-item adapter and returns the title view that the tests tap.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.res.ResourceIds;
import data.DataEntry;
import listeners.DataListener;
import model.FlaggedItem;
import model.SelectableItem;

@RunWith(RobolectricTestRunner.class)
public class DataSheetAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Flags reported by the adapter, in order, as strings.
     */
    private final ArrayList<String> flags = new ArrayList<>();
    /**
     * Only onFlagChanged records anything; the other callbacks are not checked here.
     */
    private final DataListener listener = new DataListener() {
        @Override
        public void onSelectionChanged(int state, Object item) {
        }

        @Override
        public void onItemSelected(Object item) {
        }

        @Override
        public void onFlagChanged(String flag) {
            flags.add(flag);
        }
    };

    @Test
    public void rowsAreBlankCommandStandardOrBranchByItemAndList() {
        ArrayList<Object> items = new ArrayList<>(Arrays.asList(null, new FlaggedItem("None"), new FlaggedItem("All", true, false),
                new SelectableItem("Texas", "TX"), new DataEntry(14, "Army")));
        // List type 14 is the one where a DataEntry row gets its own type.
        DataSheetAdapter branches = new DataSheetAdapter(context, items, 14, listener);
        // A null item and a FlaggedItem built from a name alone both get type 0.
        assertEquals(0, branches.getItemViewType(0));
        assertEquals(0, branches.getItemViewType(1));
        // A FlaggedItem built with true as its second argument gets type 1, a SelectableItem type
        // 2, and the DataEntry type 3.
        assertEquals(1, branches.getItemViewType(2));
        assertEquals(2, branches.getItemViewType(3));
        assertEquals(3, branches.getItemViewType(4));
        // a military branch is a plain row outside the branch list
        assertEquals(2, new DataSheetAdapter(context, items, 15, listener).getItemViewType(4));
    }

    @Test
    public void theAllRowTogglesOnEachTapButCannotBeUnsetInTheSocList() {
        // List type 17, starting unselected.
        View all = allRow(17, false);
        all.performClick();
        all.performClick();
        all.performClick();
        // Each tap flips the flag, so three taps report true, false, true.
        assertEquals(Arrays.asList("true", "false", "true"), flags);

        flags.clear();
        // In list type 16 a selected "All" row reports nothing when tapped, so it stays set.
        allRow(16, true).performClick();
        assertEquals(0, flags.size());
    }

    private View allRow(int listType, boolean selected) {
        ArrayList<Object> items = new ArrayList<>();
        items.add(new FlaggedItem("All", true, selected));
        // A null convertView makes the adapter inflate a new row under a FrameLayout parent.
        View row = new DataSheetAdapter(context, items, listType, listener).getView(0, null, new FrameLayout(context));
        // The title view is the one whose click changes the flag.
        return row.findViewById(ResourceIds.tv_data_title);
    }
}
