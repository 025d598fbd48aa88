/*
 * Shows a notice with the job and position counts from the arguments. With a positive
 * disclaimerHeight the notice takes that height at the bottom of its parent; otherwise it wraps
 * its content and sits header_height pixels from the top. A tap records the event and removes the
 * screen by its tag through a ModuleController host.
 */
package app.employer.research;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

import app.jobapply.ui.ViewFactory;
import app.login.BaseFragment;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.util.ViewUtils;
import controller.ModuleController;

/**
 * The notice after a search (module 16): the job and position counts over the result list, in
 * the disclaimerHeight the host measured (below the header when it gave none); a tap closes it.
 */
public class JobsNotificationFragment extends BaseFragment {
    private ModuleController host = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = context instanceof ModuleController ? (ModuleController) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments count as an empty bundle, so every value falls back to 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int jobsCount = args.getInt("jobsCount", 0);
        int height = args.getInt("disclaimerHeight", 0);
        // A job count of zero or less shows the empty text; otherwise the notice formats both
        // counts, for example 12 jobs and 30 positions.
        String text = jobsCount > 0 ? getString(R.string.jobs_notice, jobsCount, args.getInt("positions", 0)) : getString(R.string.jobs_notice_empty);

        TextView notice = ViewFactory.createTextView(getActivity(), ResourceIds.tvMessage, 18, text, ViewUtils.getTextColor(getActivity()));
        notice.setGravity(Gravity.CENTER);
        notice.setBackgroundColor(ViewUtils.adjustColor(ViewUtils.getColor(getActivity(), ColorIds.background), 0, 230));
        int padding = ViewUtils.dpToPx(16, getResources().getDisplayMetrics().density);
        notice.setPadding(padding, padding, padding, padding);
        // A height of 250 gives a 250-pixel notice at the bottom; a height of 0 gives a wrapped
        // notice pushed down by the header margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (height > 0) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        else {
            params.topMargin = args.getInt("header_height", 0);
        }
        notice.setLayoutParams(params);
        notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("|jobsNotificationClosed");
                // Without a ModuleController host, the tap only records the event.
                if (host != null) {
                    host.removeModule("JobsNotificationFG");
                }
            }
        });

        // the rest of the screen stays usable
        RelativeLayout root = new RelativeLayout(getActivity());
        root.addView(notice);
        return root;
    }
}
