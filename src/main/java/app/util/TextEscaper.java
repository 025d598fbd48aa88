/*
 * Escapes text for use between the quotes of a JSON string; the caller supplies the surrounding
 * quotes.
 */
package app.util;

/**
 * Escapes user text placed inside JSON string literals.
 */
public class TextEscaper {

    // with keepLineBreaks false, line breaks become spaces
    public static String escapeJson(String text, boolean keepLineBreaks) {
        // Null gives an empty string, never null.
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append(keepLineBreaks ? "\\n" : " "); break;
                // With line breaks dropped, a carriage return followed by a newline becomes one
                // space: the carriage return vanishes and the newline turns into a space.
                case '\r': sb.append(keepLineBreaks ? "\\r" : ""); break;
                case '\t': sb.append("\\t"); break;
                default:
                    // Other control characters become a backslash, a u and four lowercase hex
                    // digits, e.g. char 27 ends in 001b; everything from 0x20 up passes unchanged.
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    public static String escapeText(String text) {
        return escapeJson(text, false);
    }
}
