package core;

/**
 * The lifecycle state of an activity: 1 create, 2 post-create, 3 start, 4 restart, 5 resume,
 * 6 post-resume, 8 pause, 9 stop, 10 pause while finishing, 11 save.
 */
public class Tracker {
    private int state;

    public Tracker(int state) {
        this.state = state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** After stop, a finishing pause or a saved state, no UI change may be committed. */
    public boolean isStopped() {
        return state == 9 || state == 10 || state == 11;
    }

    public boolean isReady() {
        return state == 5 || state == 6;
    }

    public String getName() {
        switch (state) {
            case 1: return "create";
            case 2: return "post-create";
            case 3: return "start";
            case 4: return "restart";
            case 5: return "resume";
            case 6: return "post-resume";
            case 8: return "pause";
            case 9: return "stop";
            case 10: return "pause-finishing";
            case 11: return "save";
            default: return "state " + state;
        }
    }
}
