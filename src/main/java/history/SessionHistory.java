package history;

import java.util.ArrayList;

/** The entries of the session history window. */
public class SessionHistory {

    private final ArrayList entries;

    public SessionHistory(ArrayList entries) {
        this.entries = entries;
    }

    /** The window's label: its number of entries. */
    public String getLabel() {
        return String.valueOf(entries != null ? entries.size() : 0);
    }
}
