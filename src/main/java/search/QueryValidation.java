package search;

/**
 * A match, crowd or ladder search (type 1-3) the user asked to run, and whether it may run.
 */
public class QueryValidation {

    private final int type;
    private final boolean valid;

    public QueryValidation(int type, boolean valid) {
        this.type = type;
        this.valid = valid;
    }

    public int getType() {
        return type;
    }

    public boolean isValid() {
        return valid;
    }
}
