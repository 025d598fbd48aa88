/*
 * Builds in code a screen with a back header and a list of tappable rows, each passing a fixed
 * choice number to the attached AuthHost, which acts on it. The host is captured in onAttach and
 * may be null, so each click checks it first. Which rows appear is read from the arguments in
 * onCreateView, and the back button asks the host to remove the module by the same tag that is set
 * on the root.
 */
package app.employer.research;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

import app.jobapply.ui.ViewFactory;
import app.login.BaseFragment;
import app.res.ColorIds;
import app.res.ResourceIds;
import app.util.ViewUtils;
import host.AuthHost;

/**
 * Shown when a match, crowd or ladder search ("validation_type" 1-3) may not run (module 34): the
 * user picks what to fix, the search words (the type itself), the location (type + 4) or the
 * salary (4), and the host handles the choice. After the eligibility check ("missing_location",
 * "missing_salary", "missing_profile") only the missing ones are shown.
 */
public class SmartSearchValidationFragment extends BaseFragment {
    /**
     * Set in onAttach only when the activity implements AuthHost; otherwise it stays null.
     */
    private AuthHost host = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = context instanceof AuthHost ? (AuthHost) context : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 0 when no type was passed.
        final int type = getArguments() != null ? getArguments().getInt("validation_type", 0) : 0;

        RelativeLayout header = ViewFactory.createHeader(getActivity(), ResourceIds.headerContainer, ViewUtils.getColor(getActivity(), ColorIds.background), ViewFactory.getViewHeight(getActivity(), ResourceIds.headerBar), ViewGroup.LayoutParams.MATCH_PARENT);
        header.addView(ViewFactory.createBackButton(getActivity(), getString(R.string.backTitle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("|backFromSmartSearchValidation");
                if (host != null) {
                    // The same tag is given to the root by createRootLayout below.
                    host.removeModule("SmartSearchValidationFG");
                }
            }
        }));
        header.addView(ViewFactory.createLabel(getActivity(), 0, ViewUtils.getDeviceWidth(getActivity()), getString(R.string.smart_search_validation_title), ViewUtils.getColor(getActivity(), ColorIds.background)));

        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The divider added to the root carries headerDivider, so the rows start right under the
        // header line.
        params.addRule(RelativeLayout.BELOW, ResourceIds.headerDivider);
        rows.setLayoutParams(params);
        // The missing message is chosen by the mere presence of the missing_salary key, whatever
        // its value.
        TextView message = ViewFactory.createTextView(getActivity(), ResourceIds.tvMessage, 16, getString(getArguments() != null && getArguments().containsKey("missing_salary") ? R.string.smart_search_missing_message : R.string.smart_search_validation_message), ViewUtils.getColor(getActivity(), ColorIds.messageText));
        rows.addView(message);
        // Example: type 2 gives choice 2 for the words, 6 for the location and 4 for the salary.
        addRow(rows, R.string.keywords, type);
        // after the eligibility check only what is missing is offered; the profile is mended in the resume
        if (getArguments() == null || getArguments().getBoolean("missing_location", true))
            addRow(rows, R.string.smart_search_location, type + 4);
        // As with the location, an absent key counts as missing, so when there are no flags both
        // rows show.
        if (getArguments() == null || getArguments().getBoolean("missing_salary", true))
            addRow(rows, R.string.salaryLabel, 4);
        // The profile note is plain text with no listener, and it shows only when the key is true.
        if (getArguments() != null && getArguments().getBoolean("missing_profile", false))
            rows.addView(ViewFactory.createTextView(getActivity(), 0, 16, getString(R.string.smart_search_profile_missing), ViewUtils.getColor(getActivity(), ColorIds.messageText)));
        int padding = ViewUtils.dpToPx(16, getResources().getDisplayMetrics().density);
        // Padding is applied after all rows exist, so the message and the profile note get it too.
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).setPadding(padding, padding, padding, padding);
        }

        ViewGroup root = ViewFactory.createRootLayout(getActivity(), ViewUtils.getColor(getActivity(), ColorIds.background), null, "SmartSearchValidationFG");
        // Clickable with no listener, so taps on empty space stop here instead of reaching the
        // screen below.
        root.setClickable(true);
        root.addView(header);
        root.addView(ViewFactory.createDivider(getActivity(), ResourceIds.headerDivider, ResourceIds.headerContainer));
        root.addView(rows);
        return root;
    }

    private void addRow(LinearLayout rows, int labelId, final int choice) {
        TextView row = ViewFactory.createTextView(getActivity(), 0, 18, getString(labelId), ViewUtils.getColor(getActivity(), ColorIds.primaryText));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("|smartSearchValidation " + choice);
                if (host != null) {
                    // The choice number is all the host receives.
                    host.onValidationSelected(choice);
                }
            }
        });
        rows.addView(row);
    }
}
