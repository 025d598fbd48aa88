/*
 * Extends AlertDialog.Builder with preset messages chosen by a numeric dialog id and a guard
 * against dialogs without buttons. The main constructor sets the caller's title if it is
 * non-blank. It uses the caller's message unless that is blank or a bracketed placeholder, and
 * otherwise uses the preset text for the id. Each positive or negative button setter records that
 * a button exists, and show adds a plain OK button when none was set.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.ui.activities.R;

/**
 * Alert builder preset by a dialog id: the id picks the message (-1 or an unknown id: none), a
 * non-blank title or message given by the caller replaces the preset one (a placeholder such as
 * "<APPLY_UNAVAILABLE>" keeps the preset message). A dialog shown without any button gets an OK
 * button that closes it.
 */
public class StyledDialogBuilder extends AlertDialog.Builder {
    /**
     * Set by the four button overrides and read by show; it stays false when only other builder
     * methods are used.
     */
    private boolean hasButton = false;

    /**
     * Uses id -1, which maps to no preset message, so the dialog shows only what the caller sets
     * later.
     */
    public StyledDialogBuilder(Context context) {
        this(context, -1, null, null, true);
    }

    public StyledDialogBuilder(Context context, int dialogId) {
        this(context, dialogId, null, null, true);
    }

    public StyledDialogBuilder(Context context, int dialogId, boolean cancelable) {
        this(context, dialogId, null, null, cancelable);
    }

    /**
     * Message-only form: the given message is used unless it is blank or a placeholder, in which
     * case the preset text for the id is used.
     */
    public StyledDialogBuilder(Context context, int dialogId, String message, boolean cancelable) {
        this(context, dialogId, null, message, cancelable);
    }

    public StyledDialogBuilder(Context context, int dialogId, String title, String message, boolean cancelable) {
        super(context);
        if (title != null && !"".equals(title.trim())) {
            setTitle(title);
        }
        int messageId = getMessageId(dialogId);
        // A placeholder is a trimmed text that is made up entirely of capitals or underscores
        // inside angle brackets. For example, "<APPLY_UNAVAILABLE>" falls back to the preset,
        // while "<apply>" or "Try later" is shown as given.
        if (message != null && !"".equals(message.trim()) && !message.trim().matches("<[A-Z_]+>")) {
            setMessage(message);
        } else if (messageId != 0) {
            setMessage(messageId);
        }
        setCancelable(cancelable);
    }

    /**
     * Each override only marks hasButton and then delegates, so callers keep the normal builder
     * chaining.
     */
    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        hasButton = true;
        return super.setPositiveButton(text, listener);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        hasButton = true;
        return super.setPositiveButton(textId, listener);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        hasButton = true;
        return super.setNegativeButton(text, listener);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        hasButton = true;
        return super.setNegativeButton(textId, listener);
    }

    @Override
    public AlertDialog show() {
        // Calls super so the added OK button does not go through the override. Its listener is
        // null, so a tap simply closes the dialog.
        if (!hasButton) {
            super.setPositiveButton(android.R.string.ok, null);
        }
        return super.show();
    }

    /**
     * Maps a dialog id to a string resource. Ids not listed, including -1, return 0, which the
     * constructor treats as no preset; for example, 30 gives the apply-unavailable text and 31
     * gives 0.
     */
    private static int getMessageId(int dialogId) {
        switch (dialogId) {
            case 1: return R.string.msg_sign_in_on_web;
            case 2: return R.string.msg_server_error;
            case 4: return R.string.msg_service_unavailable;
            case 10: return R.string.msg_signed_in;
            case 13: return R.string.msg_not_found;
            case 16: return R.string.msg_memory_low;
            case 19: return R.string.msg_exit_app;
            case 20: return R.string.msg_location_permission;
            case 21: return R.string.msg_storage_permission;
            case 22: return R.string.msg_error;
            case 23: return R.string.msg_work_portal_account;
            case 24: return R.string.msg_content_unavailable;
            case 25: return R.string.msg_content_updated;
            case 27: return R.string.msg_feedback_sent;
            case 29: return R.string.msg_app_closing;
            case 30: return R.string.msg_apply_unavailable;
            case 33: return R.string.msg_feedback_failed;
            case 34: return R.string.msg_job_unavailable;
            case 35: return R.string.msg_general_requirements;
            case 37: return R.string.msg_sign_in_to_apply;
            case 40: return R.string.msg_search_criteria_missing;
            case 41: return R.string.msg_add_calendar_event;
            case 42: return R.string.msg_sign_out_confirm;
            case 43: return R.string.msg_phone_permission;
            case 44: return R.string.msg_required_answers;
            case 45: return R.string.msg_camera_permission;
            case 56: return R.string.msg_scan_card;
            case 61: return R.string.msg_unsaved_entries;
            case 65: return R.string.msg_privacy_policy_browser;
            case 66: return R.string.msg_verify_in_browser;
            case 70: return R.string.msg_calendar_permission;
            case 73: return R.string.msg_sign_in_again;
            case 74: return R.string.msg_data_warning;
            case 76: return R.string.msg_delete_message;
            case 80: return R.string.msg_apply_staff;
            case 81: return R.string.msg_apply_employer;
            case 82: return R.string.msg_delete_inbox_message;
            case 83: return R.string.msg_mark_incomplete;
            case 101: return R.string.msg_not_loaded;
            case 120: return R.string.msg_rooted_device;
            case 401: return R.string.msg_sign_in_required;
            case 1123: return R.string.msg_offline_enabled;
            case 1124: return R.string.msg_offline_login_failed;
            case 1125: return R.string.msg_fingerprint_failed;
            case 2001: return R.string.msg_query_invalid;
            case 2002: return R.string.msg_location_invalid;
            default: return 0;
        }
    }
}
