package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.ui.activities.R;

import app.model.JobHeader;

/**
 * Offers to remove a job from the favourites or the recently viewed list (mode 0: a job no longer
 * available); Remove hands this dialog (with its job, mode and list position) to the given listener.
 */
public class ItemActionDialog extends AlertDialog {
    private final JobHeader header;
    private final int mode;
    private final int position;

    public ItemActionDialog(Context context, JobHeader header, int mode, int position, final DialogInterface.OnClickListener listener) {
        super(context);
        this.header = header;
        this.mode = mode;
        this.position = position;
        if (header != null) {
            setTitle(header.getTitle());
        }
        String remove = context.getString(header != null && header.isFavorite() ? R.string.remove_favorite_message : R.string.remove_recent_message);
        // mode 0: the job's detail came back without the job (it was withdrawn)
        setMessage(mode == 0 ? context.getString(R.string.msg_job_unavailable) + " " + remove : remove);
        setButton(BUTTON_POSITIVE, context.getString(R.string.remove), listener);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public JobHeader getHeader() {
        return header;
    }

    public int getMode() {
        return mode;
    }

    public int getPosition() {
        return position;
    }
}
