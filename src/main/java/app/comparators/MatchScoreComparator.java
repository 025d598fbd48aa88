/*
 * Orders jobs by match score, highest first, with null jobs or null scores after all others.
 */
package app.comparators;

import java.util.Comparator;

import app.model.JobHeader;

/**
 * Highest match score first; jobs without a value sort last.
 */
public class MatchScoreComparator implements Comparator<JobHeader> {

    @Override
    @SuppressWarnings("unchecked")
    public int compare(JobHeader a, JobHeader b) {
        Comparable x = a == null ? null : (Comparable) a.getScore();
        Comparable y = b == null ? null : (Comparable) b.getScore();
        if (x == null || y == null) {
            // A null value ranks after any non-null one, and two nulls compare equal.
            return x == y ? 0 : (x == null ? 1 : -1);
        }
        // The operands are swapped for descending order, so scores 80 and 95 put 95 first.
        return y.compareTo(x);
    }
}
