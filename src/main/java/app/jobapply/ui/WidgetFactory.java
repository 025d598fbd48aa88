/*
 * Builds Android views in code for the message screens: RelativeLayout sections, TextView label
 * fields with their layout params, and TextView buttons with a tinted icon above the label.
 * Callers stack views by passing an earlier view's id as belowId or rightOfId, and -1 adds no
 * rule. Sizes given in dp are turned into pixels with dp before they are set.
 */
package app.jobapply.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Sections, labelled fields and icon buttons of the message screens.
 */
public class WidgetFactory {

    /**
     * Uses the system display density, not the one from a Context, and rounds to the nearest
     * pixel; for example, 10 dp at density 2.75 gives 27.5, which rounds to 28 px.
     */
    private static int dp(int value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * A full-width section under belowId (-1: none), at the bottom of its parent when alignBottom,
     * filling the parent's height when fill.
     */
    public static ViewGroup createSection(Context context, int id, int belowId, int color, boolean alignBottom, boolean fill) {
        RelativeLayout section = new RelativeLayout(context);
        section.setId(id);
        section.setBackgroundColor(color);
        // Width always matches the parent; only the height depends on fill.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fill ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 marks no anchor, so without this check every section would get a BELOW rule.
        if (belowId != -1) {
            params.addRule(RelativeLayout.BELOW, belowId);
        }
        if (alignBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        section.setLayoutParams(params);
        return section;
    }

    /**
     * Gives a 14 sp text view, set to bold on request, and attaches the params it is given as they
     * are; createFieldLayoutParams makes params that stack such fields.
     */
    public static View createLabelField(Context context, int id, String label, boolean bold, RelativeLayout.LayoutParams params) {
        TextView field = new TextView(context);
        field.setId(id);
        field.setText(label);
        // Sp units let the text size follow the user's font scale setting.
        field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (bold) {
            field.setTypeface(Typeface.DEFAULT_BOLD);
        }
        field.setLayoutParams(params);
        return field;
    }

    // full width under belowId (-1: at the top), a bottom margin after the last field
    public static RelativeLayout.LayoutParams createFieldLayoutParams(int belowId, boolean last) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (belowId != -1) {
            params.addRule(RelativeLayout.BELOW, belowId);
        }
        // 10 dp at the sides and 5 dp on top; only the last field gets a 10 dp bottom margin, so
        // space is left below the stack but not between fields.
        params.setMargins(dp(10), dp(5), dp(10), last ? dp(10) : 0);
        return params;
    }

    /**
     * An icon over a label, tinted; placed below belowId and right of rightOfId (-1: none).
     */
    public static View createActionButton(Context context, int tint, int id, int belowId, int rightOfId, int drawableId, String label, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(label);
        button.setTextColor(tint);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(15), dp(5), dp(15), dp(5));
        // When getDrawable returns null, the button shows only its label in the tint colour.
        Drawable icon = ContextCompat.getDrawable(context, drawableId);
        if (icon != null) {
            // mutate gives this button its own drawable state, so the colour filter does not also
            // tint other drawables loaded from the same resource.
            icon = icon.mutate();
            // SRC_ATOP paints the tint only where the icon is opaque, so the icon keeps its shape.
            icon.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            // The top slot with intrinsic bounds puts the icon above the centred label at its
            // natural size.
            button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (belowId != -1) {
            params.addRule(RelativeLayout.BELOW, belowId);
        }
        if (rightOfId != -1) {
            // RIGHT_OF together with BELOW lets a caller lay buttons out in a row under an earlier
            // view.
            params.addRule(RelativeLayout.RIGHT_OF, rightOfId);
        }
        button.setLayoutParams(params);
        button.setOnClickListener(listener);
        return button;
    }
}
