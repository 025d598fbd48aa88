/*
 * Builds a legend of the four map pin kinds, one horizontal row each with an icon and a label,
 * stacked vertically under a coloured title. A Close button ends the dialog.
 */
package sessiondialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

import app.res.DrawableIds;

/**
 * What the map pins mean: a job, a selected job, a featured job, several jobs at one spot.
 */
public class PinLegendDialog extends AlertDialog {

    public PinLegendDialog(Context context, int color) {
        super(context);
        setCustomTitle(SortDialog.createTitle(context, R.string.pin_legend_title, color));
        // icons and labels are parallel arrays. The loop runs over icons.length, so labels must
        // have at least as many entries.
        int[] icons = {DrawableIds.pinSoc11, DrawableIds.pinSoc11Selected, DrawableIds.pinSoc11Featured, DrawableIds.clusterPin};
        int[] labels = {R.string.pin_legend_job, R.string.pin_legend_selected, R.string.pin_legend_featured, R.string.pin_legend_cluster};
        LinearLayout legend = new LinearLayout(context);
        legend.setOrientation(LinearLayout.VERTICAL);
        // 8 dp turned into pixels by the screen density and truncated by the int cast. A density
        // of 2.0 gives 16 px and 1.5 gives 12 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < icons.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(context);
            icon.setImageResource(icons[i]);
            row.addView(icon);
            TextView label = new TextView(context);
            // Only left padding, so the text sits just after its icon while the row padding spaces
            // the rows.
            label.setPadding(padding, 0, 0, 0);
            label.setText(labels[i]);
            row.addView(label);
            legend.addView(row);
        }
        setView(legend);
        // A null listener means the button only dismisses the dialog.
        setButton(BUTTON_POSITIVE, context.getString(R.string.close), (DialogInterface.OnClickListener) null);
    }
}
