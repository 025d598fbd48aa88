package core;

import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** The device language as the screens need it. */
public class LanguageHelper {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isSpanish() {
        return "es".equals(getLanguage());
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** The user reads more than one language. */
    public static boolean isMultiLanguage() {
        return LocaleList.getDefault().size() > 1;
    }
}
