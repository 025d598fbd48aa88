package trace;

/**
 * One user-action trace ("|event" text) and whether it is kept in the trace log.
 */
public class TraceRequest {
    private final String trace;
    private final boolean save;

    public TraceRequest(String trace, boolean save) {
        this.trace = trace;
        this.save = save;
    }

    public String getTrace() {
        return trace;
    }

    public boolean isSave() {
        return save;
    }
}
