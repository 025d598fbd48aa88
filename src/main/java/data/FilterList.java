/*
 * Wraps an untyped list given at construction; getItems returns that same list reference.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterList implements Serializable {

    private final ArrayList items;

    public FilterList(ArrayList items) {
        this.items = items;
    }

    public ArrayList getItems() {
        return items;
    }
}
