package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.ui.activities.R;

/**
 * Explains how to enter a salary range in the search, opened when the smart search asks for one.
 */
public class SalaryDialog extends AlertDialog {

    public SalaryDialog(Context context) {
        super(context);
        setTitle(context.getString(R.string.salary_range_title));
        setMessage(context.getString(R.string.salary_range_message));
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
