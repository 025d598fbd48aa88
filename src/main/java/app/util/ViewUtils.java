/*
 * Helpers for views built in code: colours through ContextCompat, dp-to-pixel sizes, tinted
 * drawable copies, GradientDrawable shapes, a drawn score ring and animations. The icon setters
 * feed getTintedDrawable into setBackground.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.model.ExpandableResearchItem;
import app.res.ColorIds;
import app.res.DrawableIds;

/**
 * Colours, sizes, drawables and animations for the views the screens build in code.
 */
public class ViewUtils {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static int dpToPx(int dp, float density) {
        // Rounds to the nearest pixel, e.g. 4 dp at density 1.5 gives 6.
        return Math.round(dp * density);
    }

    // text and controls on the light screens and headers; also the fill behind white dialog titles
    public static int getThemeColor(Context context) {
        return getColor(context, ColorIds.accent);
    }

    public static int getTextColor(Context context) {
        return getColor(context, ColorIds.textColor);
    }

    // a chosen option's fill under light text, and a title colour on the light headers
    public static int getSelectedBackground(Context context) {
        // Resolves the same accent colour as getThemeColor, so both return the same colour.
        return getColor(context, ColorIds.accent);
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getTextSize(Context context) {
        // A fixed 18, whatever the context.
        return 18f;
    }

    /**
     * A copy of the drawable, tinted with color when tint is set (mode 2 multiplies, others
     * replace the colour), at the given level.
     */
    public static Drawable getTintedDrawable(Context context, int drawableId, int color, int mode, int level, boolean tint) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so the filter and level set below don't spread
        // to other drawables loaded from the same resource.
        drawable = drawable.mutate();
        // A colour of 0 skips tinting, so fully transparent black can't be applied as a tint.
        if (tint && color != 0) {
            drawable.setColorFilter(color, mode == 2 ? PorterDuff.Mode.MULTIPLY : PorterDuff.Mode.SRC_ATOP);
        }
        drawable.setLevel(level);
        return drawable;
    }

    // an image view shows the drawable as its image, any other view as its background
    public static void setBackground(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        // A null drawable clears the image or background.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static Drawable createBorderDrawable(int width, int height, int[] colors, int[] stroke, boolean dither) {
        return createRoundedDrawable(width, height, colors, stroke, null, dither);
    }

    /**
     * colors: one fill colour or a top-to-bottom gradient; stroke: {width, colour, dash width, dash gap}.
     */
    public static Drawable createRoundedDrawable(int width, int height, int[] colors, int[] stroke, float[] radii, boolean dither) {
        GradientDrawable drawable = new GradientDrawable();
        // Null or empty colors leave the shape unfilled; two or more set a gradient, top to bottom
        // by default.
        if (colors != null && colors.length == 1) {
            drawable.setColor(colors[0]);
        } else if (colors != null && colors.length > 1) {
            drawable.setColors(colors);
        }
        // A stroke needs at least a width and a colour; missing dash values default to 0, which
        // draws a solid line, and fewer than two entries draw no border.
        if (stroke != null && stroke.length >= 2) {
            drawable.setStroke(stroke[0], stroke[1], stroke.length > 2 ? stroke[2] : 0, stroke.length > 3 ? stroke[3] : 0);
        }
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        // The intrinsic size is set only when both sides are positive; otherwise the shape takes
        // the size of its bounds.
        if (width > 0 && height > 0) {
            drawable.setSize(width, height);
        }
        drawable.setDither(dither);
        return drawable;
    }

    /**
     * A ring filled clockwise to score percent (0 to 100) in color; width is the ring width in dp
     * (0 for the default).
     */
    public static Drawable createChartDrawable(Context context, final float score, final int color, int width) {
        // Ring width in pixels: width dp, or 4 dp when width is 0 or less; at density 2 the
        // default is 8 px.
        final float stroke = (width > 0 ? width : 4) * context.getResources().getDisplayMetrics().density;
        return new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                RectF bounds = new RectF(getBounds());
                // Half the stroke is inset on each side so the whole stroke stays inside the
                // bounds.
                bounds.inset(stroke / 2, stroke / 2);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                // The full track is drawn first in the same colour at alpha 60, so the score arc
                // paints over it.
                paint.setColor(adjustColor(color, 0, 60));
                canvas.drawOval(bounds, paint);
                paint.setColor(color);
                // Starts at -90 degrees, the top, and sweeps clockwise; score is clamped to 0 to
                // 100, so 25 gives 90 degrees and 150 a full circle.
                canvas.drawArc(bounds, -90, 360 * Math.max(0, Math.min(100, score)) / 100, false, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }

    // shifts each colour channel by delta and sets the alpha
    public static int adjustColor(int color, int delta, int alpha) {
        // Each channel is clamped to 0 to 255, e.g. red 250 with delta 10 stays 255, while green
        // 10 becomes 20.
        return Color.argb(alpha, clamp(Color.red(color) + delta), clamp(Color.green(color) + delta), clamp(Color.blue(color) + delta));
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    public static Animation createSlideAnimation(Context context, int fromX, int toX) {
        // Moves only horizontally, from fromX to toX pixels relative to the view.
        Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * A fade-in: spec is {duration ms, start delay ms, colour behind the view}.
     */
    public static Animation createAnimation(Context context, Animation.AnimationListener listener, int[] spec) {
        // spec must hold at least three entries; the fade runs from fully transparent to opaque.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(spec[0]);
        animation.setStartOffset(spec[1]);
        animation.setBackgroundColor(spec[2]);
        animation.setAnimationListener(listener);
        return animation;
    }

    public static void applyElevation(View view, int dp, float density) {
        view.setElevation(dpToPx(dp, density));
    }

    public static void setSalaryIcon(Context context, ImageView view, int level, int theme, int mode, int offset, boolean white) {
        // The level is level plus offset; white icons are never tinted, since tint is passed as
        // the opposite of white, and theme is the tint colour.
        setBackground(view, getTintedDrawable(context, white ? DrawableIds.salaryWhite : DrawableIds.salary, theme, mode, level + offset, !white));
    }

    public static void setContractIcon(Context context, ImageView view, ExpandableResearchItem item, int theme, int mode, int level, boolean white, boolean nullDraws) {
        // Without nullDraws, the icon shows only when the item has contract text; otherwise the
        // view is cleared.
        boolean show = nullDraws || (item != null && item.getContractText() != null);
        setBackground(view, show ? getTintedDrawable(context, white ? DrawableIds.contractWhite : DrawableIds.contract, theme, mode, level, !white) : null);
    }

    public static void setScheduleIcon(Context context, ImageView view, ExpandableResearchItem item, int theme, int mode, int level, boolean white) {
        // White icons stay untinted; others take theme as the tint.
        setBackground(view, getTintedDrawable(context, white ? DrawableIds.scheduleWhite : DrawableIds.schedule, theme, mode, level, !white));
    }
}
