package webtools;

/**
 * CSS added after the help page's own style so it reads on a phone.
 */
public class StyleUtils {

    public static String getBaseCss() {
        return "body{font-family:sans-serif;font-size:16px;margin:8px;word-wrap:break-word;}img{max-width:100%;height:auto;}";
    }
}
