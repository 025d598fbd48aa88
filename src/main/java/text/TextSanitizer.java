package text;

/**
 * Cleans free text typed by the user before it is sent: control characters go, and with
 * stripMarkup any <tag> too.
 */
public class TextSanitizer {

    public static String sanitize(String text, boolean stripMarkup) {
        if (text == null) {
            return "";
        }
        String result = text.replaceAll("[\\p{Cntrl}&&[^\n\t]]", "");
        if (stripMarkup) {
            result = result.replaceAll("<[^>]*>", "");
        }
        return result.trim();
    }
}
