package app.data;

import android.app.Activity;

/** The colours of the resume form's sections. */
public class SectionStyles {

    private static final int SHADOW = 0x33000000;

    /** The colour of a section's shadow line; every section mode uses the same one. */
    public static int getSectionStyle(Activity activity, int mode) {
        return SHADOW;
    }
}
