/*
 * Keeps one lazily created instance whose reset clears the session parts of the shared AppState:
 * the sid, the search flags, the job detail and the search response.
 */
package session;

import core.AppState;

/** Ends the running session. */
public class SessionManager {
    private static SessionManager instance;

    /**
     * Synchronized so that two threads calling first still share a single instance.
     */
    public static synchronized SessionManager getInstance() {
        if (instance == null)
            instance = new SessionManager();
        return instance;
    }

    public void reset() {
        AppState state = AppState.getInstance();
        state.setSid(null).setStartSearch(false, false).setStartupSearchDone(false).setPreviousSearchRequested(false);
        state.setJobDetail(null);
        state.setSearchResponse(null);
        state.resetSearchState(true, true);
    }
}
