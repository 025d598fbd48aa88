package core;

/** Ends or stops the user's session from any screen. */
public interface SessionCallback {
    void stopSession();

    void endSession(String title, String message, boolean... flags);
}
