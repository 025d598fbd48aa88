/*
 * Groups filter items under one list code. getItems returns the live list, so callers add items to
 * it directly.
 */
package filters;

import java.util.ArrayList;

/** The filter values of one location list. */
public class FilterBundle {

    /**
     * In this class the code is read only by toString.
     */
    private final String code;
    private final ArrayList<FilterItem> items = new ArrayList<>();

    public FilterBundle(String code) {
        this.code = code;
    }

    public ArrayList<FilterItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[code=" + code + ", items=" + items + "]";
    }
}
