/*
 * Callback that records a stack message, optionally saving it as a trace.
 */
package callback;

public interface TraceCallback {
    void saveFragmentTrace(String strStackMessage);

    void addLogTrace(boolean isSaveTrace, String strStackMessage);
}
