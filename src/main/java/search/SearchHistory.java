package search;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The previous searches handed to the search history screen in its arguments.
 */
public class SearchHistory implements Serializable {

    private final ArrayList entries;

    public SearchHistory(ArrayList entries) {
        this.entries = entries;
    }

    public ArrayList getEntries() {
        return entries;
    }
}
