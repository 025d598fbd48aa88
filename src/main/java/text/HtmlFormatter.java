package text;

import android.text.TextUtils;

/**
 * Plain text made ready for Html.fromHtml: line breaks kept as <br>.
 */
public class HtmlFormatter {

    public static String format(String text, boolean escape, boolean trim) {
        if (text == null) {
            return "";
        }
        String result = trim ? text.trim() : text;
        if (escape) {
            result = TextUtils.htmlEncode(result);
        }
        return result.replace("\r\n", "\n").replace("\n", "<br>");
    }
}
