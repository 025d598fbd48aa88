package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranetro.common.ui.activities.R;

/**
 * Sign-in progress (tagged with its class name): the steps 0 to 2 fill the bar, the sections 22 to
 * 30 show their status line (R.array.login_sections), and the content can be shown or hidden.
 */
public class ResultsFragment extends BaseFragment {
    private static final int STEPS = 3;
    private ProgressBar progress = null;
    private TextView status = null;
    private LinearLayout content = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setGravity(android.view.Gravity.BOTTOM);
        content.setClickable(true);
        progress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        content.addView(progress);
        status = new TextView(getActivity());
        status.setPadding(0, padding, 0, 0);
        content.addView(status);
        return content;
    }

    /** A finished step fills the bar up to its end, a running one up to its start. */
    public void setStepState(int step, boolean running) {
        if (progress != null) {
            progress.setProgress(Math.min(100, (running ? step : step + 1) * 100 / STEPS));
        }
    }

    public int getProgressValue() {
        return progress != null ? progress.getProgress() : 0;
    }

    public void setVisibilityState(int visibility) {
        if (content != null) {
            content.setVisibility(visibility);
        }
    }

    public void showSection(int section) {
        String[] sections = getResources().getStringArray(R.array.login_sections);
        if (status != null && section >= 22 && section - 22 < sections.length) {
            status.setText(sections[section - 22]);
        }
    }
}
