/*
 * Orders jobs by post date, newest first, with null jobs or null dates after all others.
 */
package app.comparators;

import java.util.Comparator;

import app.model.JobHeader;

/**
 * Newest post first; jobs without a value sort last.
 */
public class PostDateComparator implements Comparator<JobHeader> {

    @Override
    @SuppressWarnings("unchecked")
    public int compare(JobHeader a, JobHeader b) {
        Comparable x = a == null ? null : (Comparable) a.getDate();
        Comparable y = b == null ? null : (Comparable) b.getDate();
        if (x == null || y == null) {
            // A null value ranks after any non-null one, and two nulls compare equal.
            return x == y ? 0 : (x == null ? 1 : -1);
        }
        // The operands are swapped for descending order, so the later of two dates comes first.
        return y.compareTo(x);
    }
}
