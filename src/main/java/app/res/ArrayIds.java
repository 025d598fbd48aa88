/*
 * Copies string-array resource ids from the R class into static fields that other code reads. The
 * fields aren't final, so any assignment elsewhere changes the id that every later reader gets.
 */
package app.res;

import com.dranetro.common.ui.activities.R;

// String-array resource ids.
public abstract class ArrayIds {

    public static int alphabet = R.array.alphabet;
    public static int certificationFields = R.array.certificationFields;
    public static int educationFields = R.array.educationFields;
    public static int employmentFields = R.array.employmentFields;
    public static int filterOptions = R.array.filterOptions;
    public static int licenseFields = R.array.licenseFields;
    public static int privateFields = R.array.privateFields;
    public static int referenceFields = R.array.referenceFields;
    public static int sortOptions = R.array.sortOptions;
}
