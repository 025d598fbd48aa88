/*
 * Lists the page names from the custom_content_pages array under a coloured title, built with the
 * SortDialog helpers. Tapping a row closes the dialog and passes nav support mode 2 with that page
 * name to the host.
 */
package sessiondialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.dranetro.common.ui.activities.R;

import widgets.NavigationCallbacks;

/**
 * The agency's custom content pages; a chosen page is loaded by the host (nav support mode 2).
 */
public class CustomContentDialog extends AlertDialog {

    public CustomContentDialog(final Context context, int color) {
        super(context);
        setCustomTitle(SortDialog.createTitle(context, R.string.custom_content_title, color));
        final String[] pages = context.getResources().getStringArray(R.array.custom_content_pages);
        setView(SortDialog.createList(context, pages, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host context must implement NavigationCallbacks, or the cast on the next
                // line throws ClassCastException when a row is tapped.
                dismiss();
                ((NavigationCallbacks) context).onDialogNavSupportSelected(2, pages[position]);
            }
        }));
    }
}
