package callback;

/**
 * Told by a screen that it is done; the tag names the screen to close.
 */
public interface DoneCallback {
    void onFragmentDone(String strTag, int intCode);
}
