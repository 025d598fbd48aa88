/*
 * Builds a list with one row for each set flag. A side list records which service each visible row
 * stands for, so a tap can route to the right host call.
 */
package sessiondialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.dranetro.common.ui.activities.R;

import java.util.ArrayList;

import callbacks.SessionCallbacks;
import widgets.NavigationCallbacks;

/**
 * Sign-in services; each flag shows one row: 0 user support, 1 privacy policy, 2 registration,
 * 3 feedback.
 */
public class LoginServicesDialog extends AlertDialog {
    /**
     * Row labels in flag order. The loop reads flags[i] for each of these four entries, so the
     * flags array needs at least four elements.
     */
    private static final int[] ROWS = {R.string.user_support, R.string.privacy_policy, R.string.create_account, R.string.send_feedback};

    public LoginServicesDialog(final Context context, boolean[] flags) {
        super(context);
        setTitle(context.getString(R.string.login_services_title));
        // Maps a visible row position back to its flag index, because hidden rows shift the
        // positions. With flags {false, true, false, true}, row 0 is index 1 (privacy policy) and
        // row 1 is index 3 (feedback).
        final ArrayList<Integer> shown = new ArrayList<>();
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < ROWS.length; i++) {
            if (flags[i]) {
                shown.add(i);
                rows.add(context.getString(ROWS[i]));
            }
        }
        setView(SortDialog.createList(context, rows.toArray(new String[0]), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                NavigationCallbacks host = (NavigationCallbacks) context;
                // Index 0 requests host intent 5 and index 1 the privacy page. Index 2 goes to the
                // SessionCallbacks host as session action 411. Any other index, which can only be
                // 3, sends menu item 10.
                switch (shown.get(position)) {
                    case 0:
                        host.onDialogIntentRequest(5);
                        break;
                    case 1:
                        host.onDialogPrivacyRequest();
                        break;
                    case 2:
                        // registration, or quick registration when it runs on launch
                        ((SessionCallbacks) context).requestSessionAction(411, "");
                        break;
                    default:
                        host.onMenuItemSelected(10, 0);
                        break;
                }
            }
        }));
    }
}
