/*
 * Builds a title-less busy dialog in code: a horizontal row with an optional indeterminate spinner
 * and a text label. setLabel can change the label's text at any time after construction.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Busy indicator: a spinning progress bar (when showSpinner) beside an optional label.
 */
public class LoadingDialog extends Dialog {
    private final TextView label;

    public LoadingDialog(Context context, boolean cancelable, boolean showSpinner) {
        this(context, cancelable, showSpinner, "");
    }

    public LoadingDialog(Context context, boolean cancelable, boolean showSpinner, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        LinearLayout layout = new LinearLayout(context);
        // Converts 16 dp to pixels. At density 2.0 this gives 32 px, used around the row and to
        // the left of the label.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        if (showSpinner) {
            ProgressBar spinner = new ProgressBar(context);
            spinner.setIndeterminate(true);
            layout.addView(spinner);
        }
        // The label is created even when there is no spinner, so setLabel always has a view to
        // write to.
        label = new TextView(context);
        label.setPadding(padding, 0, 0, 0);
        layout.addView(label);
        setContentView(layout);
        // The short constructor passes an empty string, and setLabel turns null into empty text.
        setLabel(text);
    }

    public void setLabel(String text) {
        label.setText(text != null ? text : "");
    }
}
