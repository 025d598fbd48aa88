/*
 * Builds a card view from the given label and code, centred in a padded vertical layout under a
 * coloured title. A Close button only dismisses it.
 */
package sessiondialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

/**
 * The user's scan card: a label and the card code in large type, to show at a service centre.
 */
public class ScanCardDialog extends AlertDialog {

    public ScanCardDialog(Context context, String label, String code, int color) {
        super(context);
        setCustomTitle(SortDialog.createTitle(context, R.string.scan_card_title, color));
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp in pixels: a density of 3.0 gives 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);
        TextView labelView = new TextView(context);
        labelView.setText(label);
        card.addView(labelView);
        TextView codeView = new TextView(context);
        codeView.setText(code);
        // setTextSize(float) takes scaled pixels, so the code grows with the user's font scale.
        // The monospace bold face gives every character the same width.
        codeView.setTextSize(32.0F);
        codeView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        card.addView(codeView);
        setView(card);
        setButton(BUTTON_POSITIVE, context.getString(R.string.close), (DialogInterface.OnClickListener) null);
    }
}
