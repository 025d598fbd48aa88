/*
 * Shows a message's attachments as a tappable list dialog, keeping only non-null attachments that
 * carry file data. The kept attachments and their titles are added together, so a row's position
 * indexes both lists.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranetro.common.ui.activities.R;

import java.util.ArrayList;

import app.message.MessageActivityCallbacks.RecipientCallback;
import app.message.model.MessageDetail;
import app.messages.MessageAttachment;
import core.IntentRouter;

/**
 * The attachments of a message that carry data; tapping one opens it.
 */
public class DataPickerDialog extends AlertDialog {

    public DataPickerDialog(final Activity activity, MessageDetail message, RecipientCallback callback) {
        super(activity);
        setTitle(activity.getString(R.string.attachments_title));
        final ArrayList<MessageAttachment> attachments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Attachments without file data get no row, so row positions count only the kept ones.
        for (MessageAttachment attachment : message.getAttachments()) {
            if (attachment != null && attachment.getFileData() != null) {
                attachments.add(attachment);
                titles.add(attachment.getTitle());
            }
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed first, and then the tapped attachment's file data goes
                // to IntentRouter.openUrl with 2.
                dismiss();
                IntentRouter.openUrl(activity, attachments.get(position).getFileData(), 2);
            }
        });
        setView(list);
    }
}
