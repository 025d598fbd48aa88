/*
 * Wraps a typed, possibly null list of selectable items and checks whether it holds a numeric key;
 * the list is kept by reference, so setItems and getItems share the caller's list.
 */
package model;

import util.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ItemList implements Serializable {
    private boolean dirty;
    protected ArrayList<SelectableItem> items;
    private String label;
    private int position;
    protected int type;

    public ItemList() {
        this(0);
    }

    public ItemList(int type) {
        this(type, null);
    }

    /**
     * Both shorter constructors end here with a null item list; the position starts at -1 and the
     * label at an empty string.
     */
    public ItemList(int type, ArrayList<SelectableItem> items) {
        this.type = type;
        this.items = items;
        this.position = -1;
        this.dirty = false;
        this.label = "";
    }

    public ArrayList<SelectableItem> getItems() {
        return this.items;
    }

    // Lists of up to ten items always pass; longer lists need at least one numeric key.
    public boolean hasValidKey() {
        // A null list also counts as valid; with eleven items whose keys are all letters, the loop
        // checks every one and returns false.
        if (getItems() == null || getItems().size() <= 10) {
            return true;
        }
        Iterator it = getItems().iterator();
        while (it.hasNext()) {
            SelectableItem selectableItem = (SelectableItem) it.next();
            if (selectableItem != null && selectableItem.getKey() != null && !"".equals(selectableItem.getKey().trim()) && NumberUtils.isNumeric(selectableItem.getKey().trim())) {
                return true;
            }
        }
        return false;
    }

    public int getType() {
        return this.type;
    }

    public void setItems(ArrayList<SelectableItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[type=" + this.type + "data=" + this.items + "]";
    }
}
