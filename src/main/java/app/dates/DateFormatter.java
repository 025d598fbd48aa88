package app.dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server takes them (style 0 "MM/dd/yyyy", 1 "yyyy-MM-dd'T'HH:mm:ss") and as the
 * screens show them.
 */
public class DateFormatter {
    private static final String[] STYLES = {"MM/dd/yyyy", "yyyy-MM-dd'T'HH:mm:ss"};

    public static Calendar getCalendar() {
        return Calendar.getInstance(Locale.US);
    }

    public String format(int style, Date date) {
        return new SimpleDateFormat(STYLES[style], Locale.US).format(date);
    }

    // a server time stamp shown as "MM/dd/yyyy h:mm a"; text in another form is shown as it is
    public static String formatDisplayDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(STYLES[1], Locale.US).parse(date);
            return new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
