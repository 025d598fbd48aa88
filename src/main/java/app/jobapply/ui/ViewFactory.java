/*
 * Static builders for the views that screens create in code, sized in pixels converted from dp
 * through the screen density. createContentView puts a header with the id header at the top of the
 * launcher's root; getViewHeight and placeBelowHeader look that view up in the activity later, so
 * screens placed below it are offset by its measured height. Headers, titles, back buttons,
 * dividers and lines are RelativeLayout children placed with BELOW, CENTER and ALIGN rules, so the
 * ids they are given and the ids they refer to must match within one parent.
 */
package app.jobapply.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.ResourceIds;
import app.util.ViewUtils;

/**
 * The screen parts every screen builds in code: root, header bar, back button, title, dividers.
 */
public class ViewFactory {

    /**
     * Converts dp to pixels with the context's density, e.g. 16dp at density 3 gives 48px; the
     * rounding is done by ViewUtils.
     */
    private static int dp(Context context, int value) {
        return ViewUtils.dpToPx(value, context.getResources().getDisplayMetrics().density);
    }

    /**
     * Height of the host's view with this id, or a 48dp bar when the view is missing or not laid out.
     */
    public static int getViewHeight(Context context, int id) {
        // Only an Activity can be searched for a view; any other context goes straight to the
        // fallback.
        View view = context instanceof Activity ? ((Activity) context).findViewById(id) : null;
        // getHeight stays 0 until the first layout pass; at density 3 the fallback is 144px.
        return view != null && view.getHeight() > 0 ? view.getHeight() : dp(context, 48);
    }

    /**
     * Lays a screen of the host's content frame out below the header bar (top px, or the bar's
     * own height when 0), height px high or MATCH_PARENT, on an opaque background.
     */
    public static View placeBelowHeader(Context context, View view, int top, int height) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Negative tops also fall back to the bar's height, which is measured at call time.
        params.topMargin = top > 0 ? top : getViewHeight(context, ResourceIds.header);
        view.setLayoutParams(params);
        // The opaque background hides the screens stacked beneath it in the same frame.
        view.setBackgroundColor(ViewUtils.getColor(context, ColorIds.background));
        return view;
    }

    // the colour of the host's view with this id, else the theme colour
    public static int getThemeColor(Context context, int id) {
        View view = context instanceof Activity ? ((Activity) context).findViewById(id) : null;
        // Only plain colour backgrounds can be read; gradients, images or no background fall back
        // to the theme colour.
        if (view != null && view.getBackground() instanceof ColorDrawable) {
            return ((ColorDrawable) view.getBackground()).getColor();
        }
        return ViewUtils.getThemeColor(context);
    }

    // fills its parent and swallows the clicks meant for the screens below
    public static RelativeLayout createRootLayout(Context context, int color, View.OnClickListener listener, String tag) {
        RelativeLayout layout = new RelativeLayout(context);
        // The listener and the tag may be null, as the overload below passes for the tag.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(color);
        layout.setOnClickListener(listener);
        layout.setTag(tag);
        return layout;
    }

    public static RelativeLayout createRootLayout(Context context, int color, View.OnClickListener listener) {
        return createRootLayout(context, color, listener, null);
    }

    public static RelativeLayout createHeader(Context context, int id, int color, int height, int width) {
        RelativeLayout header = new RelativeLayout(context);
        header.setId(id);
        header.setBackgroundColor(color);
        // A width of 0 means full width; the height is used as given, in pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height);
        // Pinned to the top, so siblings placed BELOW its id sit under it.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        header.setLayoutParams(params);
        return header;
    }

    /**
     * An arrow and a label at the left of a header; the area (backArea), arrow (backIcon) and
     * label (backButton) all report to the listener.
     */
    public static View createBackButton(Context context, String label, View.OnClickListener listener) {
        RelativeLayout area = new RelativeLayout(context);
        area.setId(ResourceIds.backArea);
        RelativeLayout.LayoutParams areaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        areaParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        area.setLayoutParams(areaParams);
        // 5dp of padding on the left and 10dp on the right widen the touch area around the arrow
        // and label.
        area.setPadding(dp(context, 5), 0, dp(context, 10), 0);
        // The label also serves as the accessibility description of the whole area.
        area.setContentDescription(label);

        ImageView icon = new ImageView(context);
        icon.setId(ResourceIds.backIcon);
        // A framework drawable tinted with the theme colour, so no app image is needed.
        icon.setImageResource(android.R.drawable.ic_media_previous);
        icon.setColorFilter(ViewUtils.getThemeColor(context), PorterDuff.Mode.SRC_ATOP);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(dp(context, 24), dp(context, 24));
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        icon.setLayoutParams(iconParams);

        TextView text = new TextView(context);
        text.setId(ResourceIds.backButton);
        text.setText(label);
        text.setTextColor(ViewUtils.getThemeColor(context));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // RIGHT_OF depends on the icon's id set above and on both views sharing the same area.
        textParams.addRule(RelativeLayout.RIGHT_OF, ResourceIds.backIcon);
        text.setLayoutParams(textParams);

        area.addView(icon);
        area.addView(text);
        // Clickable children take their own taps, so the listener is set on each of them, not only
        // on the area.
        area.setOnClickListener(listener);
        icon.setOnClickListener(listener);
        text.setOnClickListener(listener);
        return area;
    }

    // centred bold one-line title of a header bar
    public static TextView createTitle(Context context, int id, int textColor, String text, int bgColor) {
        // 18sp text through createTextView; an id of 0 leaves the title without an id.
        TextView title = createTextView(context, id, 18, text, textColor);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setBackgroundColor(bgColor);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        // Long titles are cut with an ellipsis instead of wrapping.
        title.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        title.setLayoutParams(params);
        return title;
    }

    public static TextView createLabel(Context context, int id, int maxWidth, String text, int bgColor) {
        // The text colour comes from ViewUtils.getTextColor, not from the caller; maxWidth in px
        // caps the title so it is cut sooner.
        TextView label = createTitle(context, id, ViewUtils.getTextColor(context), text, bgColor);
        label.setMaxWidth(maxWidth);
        return label;
    }

    public static TextView createTextView(Context context, int id, float textSize, String text, int color) {
        TextView view = new TextView(context);
        // 0 leaves the id unset, so the view cannot be the target of RelativeLayout rules.
        if (id != 0) {
            view.setId(id);
        }
        // The size is in sp, so it scales with the user's font setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    // a 1dp grey line under belowId
    public static View createDivider(Context context, int id, int belowId) {
        return createLine(context, id, belowId, 0xFFC0C0C0, dp(context, 1), ViewGroup.LayoutParams.MATCH_PARENT, null, false);
    }

    /**
     * A line of the given colour and height under belowId (-1: none); margins are {left, top,
     * right, bottom} in px; alignBottom puts it at the bottom of its parent.
     */
    public static View createLine(Context context, int id, int belowId, int color, int height, int width, int[] margins, boolean alignBottom) {
        View line = new View(context);
        // -1 leaves the id unset.
        if (id != -1) {
            line.setId(id);
        }
        line.setBackgroundColor(color);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (belowId != -1) {
            params.addRule(RelativeLayout.BELOW, belowId);
        }
        if (alignBottom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        if (margins != null) {
            params.setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        line.setLayoutParams(params);
        return line;
    }

    public static RelativeLayout createRelativeLayout(Context context, int id, int color, ViewGroup.LayoutParams params) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(id);
        layout.setBackgroundColor(color);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * A row holding a star rating under belowId; size is the bar height in px, margins in dp,
     * editable lets the user change it.
     */
    public static RelativeLayout createRatingLayout(Context context, int id, int belowId, int color, int rating, int size, int[] margins, boolean editable) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(id);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, belowId);
        // margins must hold four values; each is converted from dp to px here.
        params.setMargins(dp(context, margins[0]), dp(context, margins[1]), dp(context, margins[2]), dp(context, margins[3]));
        layout.setLayoutParams(params);
        // The small framework rating style with five stars; an int rating shows whole stars only,
        // e.g. 3 fills three.
        RatingBar bar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        bar.setNumStars(5);
        bar.setRating(rating);
        // Bars that are not editable act as indicators and ignore touches.
        bar.setIsIndicator(!editable);
        bar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // A size of 0 or less lets the bar take its natural height.
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bar.setLayoutParams(barParams);
        layout.addView(bar);
        return layout;
    }

    public static ImageView createImageButton(Context context, int id, int drawableId, int tint, String description, RelativeLayout.LayoutParams params, int padding) {
        ImageView button = createImageView(context, drawableId, params);
        button.setId(id);
        button.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
        button.setContentDescription(description);
        // padding is in dp and applied on all four sides, which shrinks the drawn image inside the
        // size the params give.
        button.setPadding(dp(context, padding), dp(context, padding), dp(context, padding), dp(context, padding));
        return button;
    }

    public static ImageView createImageView(Context context, int drawableId, ViewGroup.LayoutParams params) {
        ImageView view = new ImageView(context);
        view.setImageResource(drawableId);
        view.setLayoutParams(params);
        return view;
    }

    // the cancel icon at the right of a form header
    public static View createIcon(Context context) {
        // A 36dp square at the right edge, centred vertically in the header.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(context, 36), dp(context, 36));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView icon = createImageView(context, android.R.drawable.ic_menu_close_clear_cancel, params);
        icon.setColorFilter(ViewUtils.getThemeColor(context), PorterDuff.Mode.SRC_ATOP);
        return icon;
    }
    /**
     * The launcher's content: the header bar (title, menu and search buttons reporting to the
     * listener, the unread-message badge), the splash overlay and the loading veil. Screens are
     * added over it by the host.
     */
    public static View createContentView(Activity activity, View.OnClickListener listener) {
        RelativeLayout root = new RelativeLayout(activity);
        // The header id is what getViewHeight and placeBelowHeader look up; the bar is 48dp high,
        // and a width of 0 means full width.
        RelativeLayout header = createHeader(activity, ResourceIds.header, ViewUtils.getColor(activity, ColorIds.primary), dp(activity, 48), 0);
        // View.NO_ID and a background of 0 give a transparent title with no id, centred in the
        // bar.
        header.addView(createTitle(activity, View.NO_ID, ViewUtils.getColor(activity, ColorIds.primaryText),
                activity.getString(com.dranetro.common.ui.activities.R.string.app_name), 0));
        TextView menu = createTextView(activity, ResourceIds.menuButton, 16, activity.getString(com.dranetro.common.ui.activities.R.string.menu), ViewUtils.getColor(activity, ColorIds.primaryText));
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        menu.setGravity(Gravity.CENTER_VERTICAL);
        menu.setPadding(dp(activity, 12), 0, dp(activity, 12), 0);
        menu.setOnClickListener(listener);
        // The menu label sits at the left and the search label at the right; both fill the bar's
        // height and report to the same listener.
        header.addView(menu, menuParams);
        TextView badge = createTextView(activity, com.dranetro.common.ui.activities.R.id.message_badge, 12, "", ViewUtils.getColor(activity, ColorIds.primaryText));
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(dp(activity, 10), dp(activity, 10));
        // RIGHT_OF works because the menu label got its id above; the badge, a 10dp accent square,
        // starts hidden.
        badgeParams.addRule(RelativeLayout.RIGHT_OF, ResourceIds.menuButton);
        badge.setBackgroundColor(ViewUtils.getColor(activity, ColorIds.accent));
        badge.setVisibility(View.GONE);
        header.addView(badge, badgeParams);
        TextView search = createTextView(activity, ResourceIds.searchButton, 16, activity.getString(com.dranetro.common.ui.activities.R.string.search), ViewUtils.getColor(activity, ColorIds.primaryText));
        RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        search.setGravity(Gravity.CENTER_VERTICAL);
        search.setPadding(dp(activity, 12), 0, dp(activity, 12), 0);
        search.setOnClickListener(listener);
        header.addView(search, searchParams);
        root.addView(header);
        // Added after the header, so when made visible it covers the header too.
        View splash = new View(activity);
        splash.setId(com.dranetro.common.ui.activities.R.id.splash_overlay);
        splash.setBackgroundColor(ViewUtils.getColor(activity, ColorIds.primary));
        splash.setVisibility(View.GONE);
        root.addView(splash, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The veil has no background of its own and starts hidden; as the last child it lies over
        // everything when shown.
        View veil = new View(activity);
        veil.setId(ResourceIds.progressOverlay);
        veil.setVisibility(View.GONE);
        root.addView(veil, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}
