/*
 * Records each Android lifecycle callback as a numeric state on one static Tracker shared by all
 * instances, and keeps active and stopped flags. ResultRepository is attached in onStart and
 * flushed in both onPause and onStop. The codes are 1 create, 2 post-create, 3 start, 4 restart, 5
 * resume, 6 post-resume, 8 pause, 10 pause while finishing, 9 stop and 11 save.
 */
package R;

import core.Tracker;

import storage.ResultRepository;

import android.app.Activity;
import android.os.Bundle;

public abstract class TrackedActivity extends Activity {
    /**
     * Static, so the state reflects whichever instance ran a callback last.
     */
    private static Tracker tracker = new Tracker(1);
    protected boolean active = true;
    protected boolean stopped = false;

    public boolean isDetached() {
        return getApplicationContext() == null;
    }

    public String getTrackerName() {
        if (tracker != null) {
            return tracker.getName();
        }
        return "NO_TRACKER";
    }

    /**
     * Creates the tracker with the given state if there is none; otherwise updates the existing
     * tracker.
     */
    public void setTrackerState(int which) {
        if (tracker == null) {
            tracker = new Tracker(which);
        } else {
            tracker.setState(which);
        }
    }

    public boolean isTrackerReady() {
        // A finishing activity, or one with no tracker, always reports ready.
        return isFinishing() || tracker == null || tracker.isReady();
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackerState(1);
    }

    @Override // android.app.Activity
    protected void onPostCreate(Bundle savedInstanceState) {
        setTrackerState(2);
        super.onPostCreate(savedInstanceState);
    }

    @Override // android.app.Activity
    protected void onStart() {
        this.stopped = false;
        setTrackerState(3);
        super.onStart();
        ResultRepository.attach(this);
    }

    @Override // android.app.Activity
    protected void onRestart() {
        this.stopped = false;
        setTrackerState(4);
        super.onRestart();
    }

    @Override // android.app.Activity
    protected void onPostResume() {
        this.stopped = false;
        setTrackerState(6);
        super.onPostResume();
    }

    @Override // android.app.Activity
    protected void onResume() {
        this.stopped = false;
        setTrackerState(5);
        super.onResume();
    }

    @Override // android.app.Activity
    protected void onSaveInstanceState(Bundle bundle) {
        setTrackerState(11);
        // The saved key always holds 11, the save state itself.
        bundle.putInt("LCE_TRACKER_STATE", 11);
        super.onSaveInstanceState(bundle);
    }

    @Override // android.app.Activity
    protected void onPause() {
        this.active = false;
        if (isFinishing()) {
            setTrackerState(10);
        } else {
            setTrackerState(8);
        }
        // Flushing on every pause as well as in onStop means a flush still runs if onStop is never
        // reached.
        ResultRepository.flush();
        super.onPause();
    }

    @Override // android.app.Activity
    protected void onStop() {
        ResultRepository.flush();
        this.active = false;
        this.stopped = true;
        setTrackerState(9);
        super.onStop();
    }
}
