/*
 * Builds a feedback form in code: three text fields and a reply checkbox stacked vertically, each
 * prefilled from the constructor arguments. Pressing Send reads the current field values, trims
 * them and passes them, with the checkbox state, to the caller's Callback. Cancel only closes the
 * dialog. The callback is the only way the entries leave the dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dranetro.common.ui.activities.R;

/**
 * Feedback form (e-mail, category, comment, reply wanted) filled with the given values; Send hands
 * the entries to onSubmit.
 */
public class FeedbackDialog extends AlertDialog {

    /**
     * Receives the trimmed entries when Send is pressed; fields left empty arrive as empty
     * strings.
     */
    public interface Callback {
        void onSubmit(String userEmail, String category, String message, boolean replyRequested);
    }

    public FeedbackDialog(Context context, final Callback callback, boolean replyRequested, String email, String category, String comment) {
        super(context);
        setTitle(context.getString(R.string.feedback_title));
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText emailField = addField(form, R.string.feedback_email_hint, email, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        final EditText categoryField = addField(form, R.string.feedback_category_hint, category, InputType.TYPE_CLASS_TEXT);
        final EditText commentField = addField(form, R.string.feedback_comment_hint, comment, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        final CheckBox replyBox = new CheckBox(context);
        replyBox.setText(R.string.feedback_reply_label);
        replyBox.setChecked(replyRequested);
        form.addView(replyBox);
        setView(form);
        setButton(BUTTON_POSITIVE, context.getString(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values are read at click time, so the callback sees what the user typed, not the
                // prefilled arguments. Trimming removes surrounding spaces, for example " Jobs "
                // becomes "Jobs".
                callback.onSubmit(emailField.getText().toString().trim(), categoryField.getText().toString().trim(),
                        commentField.getText().toString().trim(), replyBox.isChecked());
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    /**
     * Creates one text field with its hint, input type and start value and appends it to the form,
     * so the fields appear in the order of the calls.
     */
    private static EditText addField(LinearLayout form, int hintId, String value, int inputType) {
        EditText field = new EditText(form.getContext());
        field.setHint(hintId);
        field.setInputType(inputType);
        // A null start value is shown as an empty field.
        field.setText(value != null ? value : "");
        form.addView(field);
        return field;
    }
}
