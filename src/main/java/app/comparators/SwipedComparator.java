package app.comparators;

import java.util.Comparator;

import app.model.JobHeader;

/**
 * Rows swiped right first, then rows not swiped, then rows swiped left.
 */
public class SwipedComparator implements Comparator<JobHeader> {

    @Override
    public int compare(JobHeader a, JobHeader b) {
        return Integer.compare(rank(a), rank(b));
    }

    private static int rank(JobHeader h) {
        if (h == null || !h.isSelected()) {
            return 1;
        }
        return h.isSwipedLeft() ? 2 : 0;
    }
}
