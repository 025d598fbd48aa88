/*
 * Runs the message centre on one screen: a compose button above an inbox list. loadInbox fetches
 * the inbox through MessagesTask, and showInbox fills messages, recipients and the adapter so that
 * their positions line up. Opening, sending and deleting a message go through send, which runs the
 * request on a background thread and hands the reply to onResponse on the UI thread. Fragments
 * call back through DetailCallback. updateOverlay hides the list while a fragment covers it, and
 * removeFragment shows it again and reloads the inbox once refreshNeeded has been set by a
 * successful send or delete.
 */
package app.message;

import R.BaseActivity;

import app.api.ApiRequests;
import app.certificates.ApiClient;
import app.certificates.ResultCallback;
import app.message.fragment.MessageDetailFragment;
import app.message.fragment.MessageRecipientListFragment;
import app.message.model.Contact;
import app.message.model.MessageBoxInfo;
import app.message.model.MessageDetail;

import com.dranetro.common.ui.activities.R;

import core.Logger;

import dialogs.StyledDialogBuilder;

import http.HttpRequest;
import http.HttpResponse;

import messaging.MessagesTask;

import models.JobResponse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The message centre: the inbox, a message in MessageDetailFragment, the composer (screen 28) for
 * replies and new messages, the recipient list and delete. Answers 123411 to StartActivity once
 * the unread count may have changed.
 */
public class MessageCenterActivity extends BaseActivity implements MessageActivityCallbacks.DetailCallback,
        MessageActivityCallbacks.MessageDataProvider, MessageActivityCallbacks.RecipientCallback {

    /**
     * Box type sent with the detail requests and stored in boxInfo with the opened message.
     */
    private static final String INBOX = "inbox";

    private LinearLayout content = null;
    private ArrayAdapter<String> adapter = null;
    /**
     * Entry i belongs to adapter row i, so a row click uses its position as the index.
     */
    private final ArrayList<MessageDetail> messages = new ArrayList<>();
    /**
     * Raw JSON text of each Recipients entry, passed to the recipient list fragment.
     */
    private final ArrayList<String> recipients = new ArrayList<>();
    private MessageBoxInfo boxInfo = null;
    /**
     * Set by selectRecipient; showComposer reads its name and address for a new message.
     */
    private Contact recipient = null;
    /**
     * The open composer dialog; it is dismissed before a new one replaces it and after a send
     * succeeds.
     */
    private AlertDialog composer = null;
    /**
     * Read and reset by removeFragment, which reloads the inbox only while it is true.
     */
    private boolean refreshNeeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getInstance().info("MCA", "onCreate --- START");
        Button compose = new Button(this);
        compose.setText(R.string.send);
        compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Reads recipients at tap time, so it carries what the last inbox load put there.
                args.putStringArrayList("INBOX_LIST", recipients);
                MessageRecipientListFragment fragment = new MessageRecipientListFragment();
                fragment.setArguments(args);
                // Hides the list before adding the fragment over android.R.id.content.
                updateOverlay(false, "show MessageRecipientListFG");
                addFragmentLater(android.R.id.content, fragment, "MessageRecipientListFG");
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // what 0 with delete false fetches the message; onResponse then opens it in the
                // detail fragment.
                send(ApiRequests.getMessageDetail(MessageCenterActivity.this, messages.get(position).getMessageId(), INBOX), false, 0);
            }
        });
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(compose);
        content.addView(list);
        setContentView(content);
        // The adapter exists by now, so showInbox can fill it when the reply arrives.
        loadInbox();
    }

    @Override
    public void onBackPressed() {
        Fragment detail = getSupportFragmentManager().findFragmentByTag("MessageDetailFG");
        Fragment recipientList = getSupportFragmentManager().findFragmentByTag("MessageRecipientListFG");
        // The detail fragment handles back before the recipient list; the activity handles back
        // itself only when neither is present.
        if (detail instanceof MessageDetailFragment) {
            ((MessageDetailFragment) detail).onBackClicked();
        } else if (recipientList instanceof MessageRecipientListFragment) {
            ((MessageRecipientListFragment) recipientList).onBackRequested();
        } else {
            super.onBackPressed();
        }
    }

    private void loadInbox() {
        new MessagesTask(new ResultCallback<JobResponse>() {
            @Override
            public void onStart(String label) {
                onNotifySessionState(true, false, label);
            }

            @Override
            public void onResult(JobResponse result) {
                // Progress is cleared before the result is checked, so it also goes away on
                // failure.
                clearProgressUI();
                showInbox(result);
            }
        }).execute(ApiRequests.getMessages(this, 0, -1));
    }

    /** The reply lists the messages and the recipients a new message can go to. */
    private void showInbox(JobResponse result) {
        // Runs before the status check, so it sees every result, including a null one.
        handleResponse(result);
        if (result == null || result.getHttpResponse() == null || result.getHttpResponse().getStatusCode() != 200) {
            if (result != null && result.getHttpResponse() != null && result.getHttpResponse().getStatusCode() == 401) {
                // Only a 401 calls stopSession; any other failure returns and leaves the shown
                // list as it was.
                stopSession();
            }
            return;
        }
        // All three lists are cleared together so their indices stay aligned after the reload.
        messages.clear();
        recipients.clear();
        adapter.clear();
        try {
            JSONObject root = new JSONObject(result.getHttpResponse().getBody());
            JSONArray list = root.optJSONArray("Messages");
            for (int i = 0; list != null && i < list.length(); i++) {
                MessageDetail message = MessageDetail.fromJson(list.getJSONObject(i).toString());
                messages.add(message);
                // The row text is the subject and the sender on two lines.
                adapter.add(message.getSubject() + "\n" + message.getSender());
            }
            list = root.optJSONArray("Recipients");
            for (int i = 0; list != null && i < list.length(); i++) {
                recipients.add(list.getJSONObject(i).toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    /** What 0 opens the message, 1 sends one, 2 deletes one. */
    private void send(final HttpRequest request, final boolean delete, final int what) {
        onNotifySessionState(true, false, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; delete picks ApiClient.delete, otherwise execute is
                // used, and runOnUiThread hands the response to onResponse.
                final HttpResponse response = delete ? ApiClient.delete(request) : ApiClient.execute(request, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(what, response);
                    }
                });
            }
        }).start();
    }

    private void onResponse(int what, HttpResponse response) {
        Logger.getInstance().info("MCA", "onResponse --- what:" + what + ", response:" + response);
        clearProgressUI();
        // After progress is cleared, the response is dropped when the activity is finishing or
        // stopped.
        if (isFinishingOrStopped()) {
            return;
        }
        // Any status other than 200 shows the dialog and changes no state.
        if (response.getStatusCode() != 200) {
            new StyledDialogBuilder(this, 2).show();
        } else if (what == 0) {
            // boxInfo is set before the fragment is added, so getMessageBoxInfo can return the
            // opened message.
            boxInfo = new MessageBoxInfo(MessageDetail.fromJson(response.getBody()), INBOX);
            Bundle args = new Bundle();
            args.putInt("boxNumber", 0);
            MessageDetailFragment fragment = new MessageDetailFragment();
            fragment.setArguments(args);
            updateOverlay(false, "show MessageDetailFG");
            addFragmentLater(android.R.id.content, fragment, "MessageDetailFG");
        } else {
            // what 1 or 2: setRefreshNeeded sets the flag first, so the removeFragment call below
            // reloads the inbox, even when no detail fragment is open.
            dismissDialog(composer);
            setRefreshNeeded(true);
            removeFragment("MessageDetailFG");
        }
    }

    @Override
    public void updateOverlay(boolean show, String reason) {
        Logger.getInstance().info("MCA", "updateOverlay --- show:" + show + ", " + reason);
        content.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
        // Passing false leaves any result already set.
        if (refreshNeeded) {
            setResult(123411);
        }
    }

    @Override
    public void removeFragment(String tag) {
        removeModule(tag);
        updateOverlay(true, tag);
        // The flag is reset before the reload, so a second removeFragment does not load again.
        if (refreshNeeded) {
            refreshNeeded = false;
            loadInbox();
        }
    }

    @Override
    public void deleteMessage(int messageId, String boxType) {
        // The detail request is sent with delete true, so ApiClient.delete sends it; what 2 leads
        // to the refresh path.
        send(ApiRequests.getMessageDetail(this, messageId, boxType), true, 2);
    }

    @Override
    public void showScreen(int screen, Bundle data) {
        // Only screen 28 is handled; other values are ignored.
        if (screen == 28) {
            showComposer(data);
        }
    }

    @Override
    public void selectRecipient(Contact contact) {
        // Stored before showComposer reads it; removing the list fragment also shows the inbox
        // again and may reload it.
        recipient = contact;
        removeFragment("MessageRecipientListFG");
        Bundle data = new Bundle();
        data.putInt("composer_mode", 0);
        showComposer(data);
    }

    @Override
    public MessageBoxInfo getMessageBoxInfo() {
        return boxInfo;
    }

    /** Mode 1 answers the message reply_message_id; otherwise a new message to the picked recipient. */
    private void showComposer(final Bundle data) {
        // A missing composer_mode reads as 0, which gives a new message.
        final boolean reply = data.getInt("composer_mode") == 1;
        final EditText subject = new EditText(this);
        subject.setHint(R.string.subject);
        // The default "" lets trim run when no reply subject is given; in a reply the subject is
        // locked because the reply request does not send it.
        subject.setText(data.getString("reply_subject", "").trim());
        subject.setEnabled(!reply);
        final EditText body = new EditText(this);
        body.setMinLines(4);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(subject);
        layout.addView(body);
        dismissDialog(composer);
        composer = new AlertDialog.Builder(this)
                .setTitle(reply ? data.getString("reply_recipient") : recipient.getName())
                .setView(layout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A reply sends reply_message_id and the body; a new message sends the
                        // picked recipient's address and name, the subject and the body, all with
                        // what 1.
                        send(reply ? ApiRequests.sendMessageReply(MessageCenterActivity.this, data.getInt("reply_message_id"), body.getText().toString(), false, false)
                                : ApiRequests.sendNewMessage(MessageCenterActivity.this, false, false, recipient.getAddress(), recipient.getName(),
                                subject.getText().toString(), body.getText().toString()), false, 1);
                    }
                }).show();
    }
}
