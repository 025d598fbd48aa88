package app.comparators;

import java.util.Comparator;

import app.model.JobHeader;

/**
 * Rows marked from their swipe panel first, then the others.
 */
public class SwipedComparator implements Comparator<JobHeader> {

    @Override
    public int compare(JobHeader a, JobHeader b) {
        return Integer.compare(rank(a), rank(b));
    }

    private static int rank(JobHeader h) {
        return h != null && h.isAnnotated() ? 0 : 1;
    }
}
