package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.dranetro.common.ui.activities.R;

/**
 * Either shows a text in a field the user can select and copy, or a configured notice (title,
 * message, button label, link) whose button opens the link.
 */
public class InputDialog extends AlertDialog {

    public InputDialog(Context context, String text) {
        super(context);
        EditText field = new EditText(context);
        field.setText(text != null ? text : "");
        field.setTextIsSelectable(true);
        field.setKeyListener(null);
        setView(field);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
    }

    public InputDialog(final Context context, String title, String message, String buttonLabel, final String url) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, buttonLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.close), (DialogInterface.OnClickListener) null);
    }
}
