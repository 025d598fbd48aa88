/*
 * Holds a replaceable list of CountyItem picks and filters it on demand. getActiveItems builds a
 * new list on each call from the non-null items whose hasContent is true, and hasActiveItems
 * checks whether that filtered list has anything in it.
 */
package data;

import java.io.Serializable;
import java.util.ArrayList;

public class CountyList implements Serializable {

    private ArrayList<CountyItem> items;

    public CountyList(ArrayList<CountyItem> items) {
        this.items = items;
    }

    public ArrayList<CountyItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CountyItem> items) {
        this.items = items;
    }

    /** The stored picks that have content. */
    public ArrayList<CountyItem> getActiveItems() {
        ArrayList<CountyItem> active = new ArrayList<>();
        // A null list gives an empty result instead of an exception.
        if (items != null) {
            for (CountyItem item : items) {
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
