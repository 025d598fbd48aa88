/*
 * Copies colour resource ids from the R class into static fields, one per colour resource, for
 * code that resolves them with a Context. Nearly alike names such as background, backgroundColor
 * and background_color point at separate resources and so may hold different colours. The fields
 * aren't final, so an assignment elsewhere changes what later readers see.
 */
package app.res;

import com.dranetro.common.ui.activities.R;

// Colour resource ids.
public abstract class ColorIds {

    /**
     * ViewUtils.getThemeColor and getSelectedBackground both resolve this id, so changing it
     * changes both results.
     */
    public static int accent = R.color.accent;
    public static int accentColor = R.color.accentColor;
    public static int background = R.color.background;
    public static int backgroundColor = R.color.backgroundColor;
    public static int background_color = R.color.background_color;
    public static int black = R.color.black;
    public static int colorB = R.color.colorB;
    public static int contrast = R.color.contrast;
    public static int defaultColor = R.color.defaultColor;
    public static int defaultText = R.color.defaultText;
    public static int dialogBackground = R.color.dialogBackground;
    public static int disabled = R.color.disabled;
    public static int disabled_color = R.color.disabled_color;
    public static int divider = R.color.divider;
    public static int foreground = R.color.foreground;
    public static int highlight = R.color.highlight;
    public static int hint = R.color.hint;
    public static int listBackground = R.color.listBackground;
    public static int mapCenterTint = R.color.mapCenterTint;
    public static int mapLabelText = R.color.mapLabelText;
    public static int messageText = R.color.messageText;
    public static int primary = R.color.primary;
    public static int primaryText = R.color.primaryText;
    public static int requiredText = R.color.requiredText;
    public static int secondary = R.color.secondary;
    public static int secondaryText = R.color.secondaryText;
    public static int secondary_text = R.color.secondary_text;
    public static int sectionHeader = R.color.sectionHeader;
    public static int selectedBackground = R.color.selectedBackground;
    public static int text = R.color.text;
    /**
     * ViewUtils.getTextColor resolves this id, not text or text_color.
     */
    public static int textColor = R.color.textColor;
    public static int text_color = R.color.text_color;
    public static int transparent = R.color.transparent;
}
