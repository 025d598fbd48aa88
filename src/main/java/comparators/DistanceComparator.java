/*
 * Orders jobs and service centres by the distance string each carries, parsed as a double.
 */
package comparators;

import java.util.Comparator;

import app.model.JobHeader;
import center.LinkReference;

/**
 * Nearest first, for jobs and service centres; a missing distance sorts last.
 */
public class DistanceComparator implements Comparator<Object> {

    @Override
    public int compare(Object a, Object b) {
        return Double.compare(distance(a), distance(b));
    }

    private static double distance(Object o) {
        String value = null;
        if (o instanceof JobHeader) {
            value = ((JobHeader) o).getDistance();
        } else if (o instanceof LinkReference) {
            value = ((LinkReference) o).getDistance();
        }
        try {
            // Nulls, unparseable text and objects of any other type all map to Double.MAX_VALUE,
            // so they sort after every real distance; for example " 2.5" trims and parses to 2.5.
            return value == null ? Double.MAX_VALUE : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }
}
