/*
 * Orders jobs by salary, highest first, with null jobs or null salaries after all others.
 */
package app.comparators;

import java.util.Comparator;

import app.model.JobHeader;

/**
 * Highest salary first; jobs without a value sort last.
 */
public class SalaryComparator implements Comparator<JobHeader> {

    @Override
    @SuppressWarnings("unchecked")
    public int compare(JobHeader a, JobHeader b) {
        Comparable x = a == null ? null : (Comparable) a.getSalary();
        Comparable y = b == null ? null : (Comparable) b.getSalary();
        if (x == null || y == null) {
            // A null value ranks after any non-null one, and two nulls compare equal.
            return x == y ? 0 : (x == null ? 1 : -1);
        }
        // The operands are swapped for descending order, so salaries 40 and 55 put 55 first.
        return y.compareTo(x);
    }
}
