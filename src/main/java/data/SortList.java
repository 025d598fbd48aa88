/*
 * Wraps an untyped list given at construction and hands back that same list.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;

public class SortList implements Serializable {

    private final ArrayList items;

    public SortList(ArrayList items) {
        this.items = items;
    }

    public ArrayList getItems() {
        return items;
    }
}
