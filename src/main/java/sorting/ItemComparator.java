/*
 * Compares items by getKey, treating a null item or a null key as the empty string, so those sort
 * first. The flag chooses compareToIgnoreCase over compareTo.
 */
package sorting;

import java.util.Comparator;

import model.SelectableItem;

/**
 * Orders list items A to Z by their shown key.
 */
public class ItemComparator implements Comparator<SelectableItem> {
    private final boolean ignoreCase;

    public ItemComparator(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compare(SelectableItem a, SelectableItem b) {
        String x = a == null || a.getKey() == null ? "" : a.getKey();
        String y = b == null || b.getKey() == null ? "" : b.getKey();
        return ignoreCase ? x.compareToIgnoreCase(y) : x.compareTo(y);
    }
}
