/*
 * Shows a list of search options under a plain title. A tap closes the dialog and sends the host a
 * nav support mode.
 */
package sessiondialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.dranetro.common.ui.activities.R;

import widgets.NavigationCallbacks;

/**
 * Search options: the search filters and, when professions are offered, the occupation details.
 */
public class OptionsDialog extends AlertDialog {

    public OptionsDialog(final Context context, boolean hasProfessions) {
        super(context);
        setTitle(context.getString(R.string.options_title));
        // Without professions only the filters row exists, so the position is always 0 and only
        // mode 14 (filters) can be sent. Row 1, occupation details, sends mode 9.
        String[] rows = hasProfessions
                ? new String[]{context.getString(R.string.search_filters), context.getString(R.string.occupation_details)}
                : new String[]{context.getString(R.string.search_filters)};
        setView(SortDialog.createList(context, rows, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                ((NavigationCallbacks) context).onDialogNavSupportSelected(position == 0 ? 14 : 9, "");
            }
        }));
    }
}
