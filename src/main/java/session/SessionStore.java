/*
 * Holds the mobile-apply state in one lazily created instance: the form detail reply, the latest
 * update reply and a numeric session id. reset starts a new form by taking the detail and clearing
 * the other two fields, while each setter replaces one field alone.
 */
package session;

import sosa.SosaDetailResponse;
import sosa.SosaUpdateResponse;

/** The state of the current mobile-apply session. */
public class SessionStore {
    private static SessionStore instance;

    private SosaDetailResponse sosaDetail;
    private SosaUpdateResponse sosaUpdate;
    private long sessionId;

    public static synchronized SessionStore getInstance() {
        if (instance == null)
            instance = new SessionStore();
        return instance;
    }

    /** Starts over from the given detail (none with null). */
    public void reset(SosaDetailResponse detail) {
        sosaDetail = detail;
        // Clearing the update here keeps a reply to the previous form from being read together
        // with the new detail.
        sosaUpdate = null;
        sessionId = 0;
    }

    public SosaDetailResponse getSosaDetail() {
        return sosaDetail;
    }

    public SosaUpdateResponse getSosaUpdate() {
        return sosaUpdate;
    }

    public void setSosaDetail(SosaDetailResponse detail) {
        this.sosaDetail = detail;
    }

    public void setSosaUpdate(SosaUpdateResponse update) {
        this.sosaUpdate = update;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }
}
