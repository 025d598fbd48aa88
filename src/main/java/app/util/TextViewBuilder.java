/*
 * Wraps one TextView created in the constructor: each setter applies its value to that view at
 * once and returns the builder so calls chain, and build hands back the same view. Calling build
 * twice returns the same instance, and setters called after build still change the view already
 * handed out.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds a TextView step by step: new TextViewBuilder(ctx).setText(..).setId(..).build().
 */
public class TextViewBuilder {
    /**
     * Created once per builder; every setter writes to it directly.
     */
    private final TextView view;

    public TextViewBuilder(Context context) {
        view = new TextView(context);
    }

    public TextViewBuilder setText(String text) {
        view.setText(text);
        return this;
    }

    public TextViewBuilder setId(int id) {
        view.setId(id);
        return this;
    }

    public TextViewBuilder setTextColor(int color) {
        view.setTextColor(color);
        return this;
    }

    public TextViewBuilder setBackgroundColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * The size is taken in scaled pixels, so it follows the user's font-size setting.
     */
    public TextViewBuilder setTextSize(float sp) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public TextViewBuilder setGravity(int gravity) {
        view.setGravity(gravity);
        return this;
    }

    public TextViewBuilder setEms(int ems) {
        view.setEms(ems);
        return this;
    }

    public TextViewBuilder setMaxLines(int lines) {
        view.setMaxLines(lines);
        return this;
    }

    public TextViewBuilder setEllipsize(TextUtils.TruncateAt where) {
        view.setEllipsize(where);
        return this;
    }

    public TextViewBuilder setContentDescription(String description) {
        view.setContentDescription(description);
        return this;
    }

    // {left, top, right, bottom} in px
    public TextViewBuilder setPadding(int[] padding) {
        // An array shorter than four entries throws ArrayIndexOutOfBoundsException; extra entries
        // are ignored.
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        return this;
    }

    public TextViewBuilder setLayoutParams(ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        return this;
    }

    public TextView build() {
        return view;
    }
}
