/*
 * Builds a sort dialog and also provides the shared title and list builders that the package's
 * other dialogs use. A sort choice goes to the host as event 47 with a 1-based option number.
 */
package sessiondialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

import widgets.NavigationCallbacks;

/**
 * Sort choices for the results; a choice (1 post date ... 6 salary) goes to the host as dialog
 * event 47.
 */
public class SortDialog extends AlertDialog {

    public SortDialog(final Context context, int color) {
        super(context);
        setCustomTitle(createTitle(context, R.string.sort_title, color));
        setView(createList(context, context.getResources().getStringArray(R.array.sort_options), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position starts at 0, so the first entry of sort_options is sent as 1. The array
                // order must match the numbers the host expects.
                dismiss();
                ((NavigationCallbacks) context).onDialogEventResult(47, position + 1);
            }
        }));
    }

    /**
     * Title view shared by the package's dialogs. A color of 0 keeps the default text colour with
     * no background, and any other value gives white text on that colour.
     */
    static TextView createTitle(Context context, int textId, int color) {
        TextView title = new TextView(context);
        // 16 dp of padding in pixels, truncated by the int cast.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        title.setTextSize(20.0F);
        if (color != 0) {
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(color);
        }
        title.setText(textId);
        return title;
    }

    /**
     * Plain single-line list of the rows. The listener gets the row position, which callers use to
     * index their own arrays or lists.
     */
    static ListView createList(Context context, String[] rows, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(listener);
        return list;
    }
}
