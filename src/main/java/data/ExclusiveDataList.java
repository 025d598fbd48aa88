/*
 * Holds a replaceable list of ExclusiveDataItem picks and filters it on demand. getActiveItems
 * copies each non-null item whose hasContent is true into a fresh list, and hasActiveItems reports
 * whether that filtered list is non-empty.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;

public class ExclusiveDataList implements Serializable {

    private ArrayList<ExclusiveDataItem> items;

    public ExclusiveDataList(ArrayList<ExclusiveDataItem> items) {
        this.items = items;
    }

    public ArrayList<ExclusiveDataItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ExclusiveDataItem> items) {
        this.items = items;
    }

    /** The stored picks that have content. */
    public ArrayList<ExclusiveDataItem> getActiveItems() {
        ArrayList<ExclusiveDataItem> active = new ArrayList<>();
        // A null list, or one holding only null or empty items, gives an empty list, so
        // hasActiveItems returns false.
        if (items != null) {
            for (ExclusiveDataItem item : items) {
                if (item != null && item.hasContent()) {
                    active.add(item);
                }
            }
        }
        return active;
    }

    public boolean hasActiveItems() {
        return !getActiveItems().isEmpty();
    }

    @Override
    public String toString() {
        return getClass().getName() + "[items=" + items + "]";
    }
}
