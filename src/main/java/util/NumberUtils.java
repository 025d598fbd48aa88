package util;

/**
 * Checks on numbers and codes typed or read as text.
 */
public class NumberUtils {

    // whole or decimal number, optionally signed; null and blank are not numbers
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[-+]?\\d+(\\.\\d+)?");
    }

    // an occupation code: "15", "15-1132" or "15-1132.00" (the dash may be left out)
    public static boolean isValidCode(String text) {
        return text != null && text.matches("\\d{2}(-?\\d{4}(\\.\\d{2})?)?");
    }
}
