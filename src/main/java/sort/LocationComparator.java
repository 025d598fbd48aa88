/*
 * Compares location options by the String.valueOf text of each, so their toString decides the
 * order and a null option compares as "null". The flag chooses compareToIgnoreCase over compareTo.
 */
package sort;

import java.util.Comparator;

import geo.LocationOption;

/**
 * Orders location options A to Z by their shown name.
 */
public class LocationComparator implements Comparator<LocationOption> {
    private final boolean ignoreCase;

    public LocationComparator(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    @Override
    public int compare(LocationOption a, LocationOption b) {
        String x = String.valueOf(a);
        String y = String.valueOf(b);
        return ignoreCase ? x.compareToIgnoreCase(y) : x.compareTo(y);
    }
}
