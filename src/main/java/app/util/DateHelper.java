package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.SelectableItem;

/**
 * Dates of the resume forms: picked dates arrive as MM/dd/yyyy and are shown as 4 "MMM yyyy",
 * 5 "MM/yyyy" or 6 "MMMM d, yyyy"; durations count whole months.
 */
public class DateHelper {
    private static final String INPUT = "MM/dd/yyyy";
    private final List entries;

    // entries: the resume's sections, each named by its key with its mode as data
    public DateHelper(List entries) {
        this.entries = entries;
    }

    public String getLabel(int mode) {
        if (entries != null) {
            for (Object o : entries) {
                if (o instanceof SelectableItem && String.valueOf(mode).equals(((SelectableItem) o).getData())) {
                    return ((SelectableItem) o).getKey();
                }
            }
        }
        return "";
    }

    public boolean matchesStillEmployed(String status) {
        if (status == null) {
            return false;
        }
        String s = status.toLowerCase(Locale.US);
        return s.contains("still employed") || s.contains("todav\u00eda empleado");
    }

    // whole months from start to end, null when a date can't be read
    public String combine(String start, String end) {
        Date from = parse(start);
        Date to = parse(end);
        if (from == null || to == null) {
            return null;
        }
        Calendar a = Calendar.getInstance(Locale.US);
        a.setTime(from);
        Calendar b = Calendar.getInstance(Locale.US);
        b.setTime(to);
        int months = (b.get(Calendar.YEAR) - a.get(Calendar.YEAR)) * 12 + b.get(Calendar.MONTH) - a.get(Calendar.MONTH);
        if (b.get(Calendar.DAY_OF_MONTH) < a.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return String.valueOf(Math.max(0, months));
    }

    public String getTodayString() {
        return new SimpleDateFormat(INPUT, Locale.US).format(new Date());
    }

    public String formatDate(String date, int style) {
        Date parsed = parse(date);
        if (parsed == null) {
            return date;
        }
        String pattern = style == 4 ? "MMM yyyy" : style == 5 ? "MM/yyyy" : "MMMM d, yyyy";
        return new SimpleDateFormat(pattern, Locale.US).format(parsed);
    }

    private static Date parse(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(INPUT, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
