package time;

import java.text.DateFormat;
import java.util.Date;

/** The moment it was made, as text. */
public class DateStamp {
    private final Date date = new Date();

    /** style is a java.text.DateFormat style (0 full ... 3 short). */
    public String format(int style) {
        return DateFormat.getDateInstance(style).format(date);
    }
}
