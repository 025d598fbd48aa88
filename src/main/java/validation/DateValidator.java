/*
 * Accepts only text shaped as two, two and four digits split by slashes that also names a real
 * calendar day.
 */
package validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A real calendar date written MM/dd/yyyy.
 */
public class DateValidator {

    public static boolean isDate(String text) {
        // The shape check runs first because parse accepts text with extra characters trailing a
        // valid date.
        if (text == null || !text.trim().matches("\\d{2}/\\d{2}/\\d{4}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // Strict parsing rejects a thirteenth month or a 31st day in a 30-day month instead of
        // rolling it over.
        format.setLenient(false);
        try {
            format.parse(text.trim());
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
