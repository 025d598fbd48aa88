package navigation;

import android.content.Context;

import content.ContentRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a slide-menu custom content page by its code in the assets (web/{code}.html): returns
 * {title, html}, the title taken from the page's title element; {"", ""} when there is none.
 */
public class NavSupportResolver {
    private final Context context;
    private final ContentRequest request;

    public NavSupportResolver(Context context, ContentRequest request) {
        this.context = context;
        this.request = request;
    }

    public String[] resolve() {
        try (InputStream in = context.getAssets().open("web/" + request.getCode().trim() + ".html")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            String html = out.toString("UTF-8");
            Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
            return new String[] {title.find() ? title.group(1).trim() : request.getCode(), html};
        } catch (Exception ex) {
            ex.printStackTrace();
            return new String[] {"", ""};
        }
    }
}
