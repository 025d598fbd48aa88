package app.comparators;

import java.util.Comparator;

import app.model.JobHeader;

/**
 * Employer name A to Z; jobs without a value sort last.
 */
public class EmployerComparator implements Comparator<JobHeader> {

    @Override
    @SuppressWarnings("unchecked")
    public int compare(JobHeader a, JobHeader b) {
        Comparable x = a == null ? null : (Comparable) a.getEmployer();
        Comparable y = b == null ? null : (Comparable) b.getEmployer();
        if (x == null || y == null) {
            return x == y ? 0 : (x == null ? 1 : -1);
        }
        return x.compareTo(y);
    }
}
