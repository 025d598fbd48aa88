package validation;

/**
 * Rewrites an answer typed in a loose form into the form its response type checks: 6 date
 * (MM/dd/yyyy), 7 phone ((555) 123-4567), 8 currency (digits and cents); null when it can't.
 */
public class HtmlFormatter {

    public static String formatInput(String text, int responseType) {
        if (text == null) {
            return null;
        }
        String digits = text.replaceAll("\\D", "");
        switch (responseType) {
            case 6:
                return digits.length() == 8 ? digits.substring(0, 2) + "/" + digits.substring(2, 4) + "/" + digits.substring(4) : null;
            case 7:
                if (digits.length() == 11 && digits.startsWith("1")) {
                    digits = digits.substring(1);
                }
                return digits.length() == 10 ? "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6) : null;
            case 8:
                String amount = text.replaceAll("[^0-9.]", "");
                return amount.matches("\\d+(\\.\\d{1,2})?") ? amount : null;
            default:
                return null;
        }
    }
}
