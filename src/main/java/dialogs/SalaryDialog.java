/*
 * Collects a minimum and a maximum salary in two numeric fields. OK stores the trimmed texts in
 * the session's location data, creating that data if the session has none. When the dialog was
 * opened from a ServiceCenterActivity, OK also asks it to refresh its entries with
 * updateSystemEntries(true). The dialog has no negative button.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dranetro.common.ui.activities.R;

import R.ServiceCenterActivity;
import core.AppState;
import location.LocationData;

/**
 * Asks for the salary range of the smart search, opened when the smart search asks for one; OK
 * keeps the range and posts it (salary input).
 */
public class SalaryDialog extends AlertDialog {

    public SalaryDialog(final Context context) {
        super(context);
        setTitle(context.getString(R.string.salary_range_title));
        setMessage(context.getString(R.string.salary_range_message));
        LinearLayout fields = new LinearLayout(context);
        fields.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the side padding; at density 3.0 this is 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        fields.setPadding(padding, 0, padding, 0);
        final EditText minimum = new EditText(context);
        minimum.setHint(R.string.salary_minimum_hint);
        minimum.setInputType(InputType.TYPE_CLASS_NUMBER);
        fields.addView(minimum);
        final EditText maximum = new EditText(context);
        maximum.setHint(R.string.salary_maximum_hint);
        maximum.setInputType(InputType.TYPE_CLASS_NUMBER);
        fields.addView(maximum);
        setView(fields);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The session may not have location data yet, so a new LocationData is created
                // first to give setSalary a target.
                if (AppState.getSession().getLocationData() == null)
                    AppState.getSession().setLocationData(new LocationData());
                // Both values are stored as trimmed text, empty if a field was left blank. No
                // number parsing or minimum-maximum check happens here.
                AppState.getSession().getLocationData().setSalary(minimum.getText().toString().trim(), maximum.getText().toString().trim());
                // For other contexts the range is stored but nothing is refreshed.
                if (context instanceof ServiceCenterActivity)
                    ((ServiceCenterActivity) context).updateSystemEntries(true);
            }
        });
    }
}
