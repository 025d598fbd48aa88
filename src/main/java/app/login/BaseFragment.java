package app.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import callback.TraceCallback;

/**
 * Base of the app's screens: records "|event" traces through the host activity.
 */
public abstract class BaseFragment extends Fragment {
    protected long localTime = 0;

    public BaseFragment() {
        super();
    }

    protected void trackEvent(String strEvent) {
        if (getActivity() instanceof TraceCallback) {
            ((TraceCallback) getActivity()).saveFragmentTrace(strEvent);
        }
    }

    // time of the user's last confirmed action on this screen
    protected void updateLocalTime() {
        localTime = System.currentTimeMillis();
    }

    public void onNextPressed() {
    }

    // closes the soft keyboard before the screen hands its input on
    protected void prepareSubmit() {
        View view = getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
