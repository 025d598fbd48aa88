/*
 * Shows a list that mixes header rows and saved-search rows, and picks the row kind from the
 * item's class. IconText items become search rows; every other item, null included, becomes a
 * header. Search rows build their title and detail texts through getSearchSummary, which combines
 * getFilterLabel, getStatusLabel and string resources into one summary line. The item list is the
 * caller's own list, held by reference; addItem and removeItem change it and then call
 * notifyDataSetChanged so the list redraws. A view mode of 1 makes every row unclickable.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import core.AppConfig;
import core.Logger;
import core.StringResources;
import app.model.EditableText;
import app.model.IconText;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import search.IconResource;
import app.util.ViewUtils;

public class RecentAdapter extends BaseAdapter {
    private Context context;
    private final int highlightColor = -2039584;
    private LayoutInflater inflater;
    /**
     * This is the same list object the caller passed in, assigned without copying, so changes made
     * by either side show up here once notifyDataSetChanged runs.
     */
    private ArrayList items;
    /**
     * Read once from the theme in the constructor and applied to every search title.
     */
    private int textColor;
    /**
     * Only the value 1 is tested, in isEnabled.
     */
    private int viewMode;

    /**
     * Caches the child views of one recent_item row so a recycled row needs no new lookups.
     */
    private class RecentHolder {
        LinearLayout container;
        TextView detailView;
        ImageView iconView;
        RelativeLayout row;
        TextView subtitleView;
        TextView titleView;

        private RecentHolder() {
        }
    }

    /**
     * Caches the text view of one header_row.
     */
    private class TextHolder {
        TextView textView;

        private TextHolder() {
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types, 0 for headers and 1 for searches, make the list hand each builder only
        // recycled views of its own kind. That is what keeps the holder casts on getTag valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item counts as a header, type 0.
        return getItem(position) != null && (getItem(position) instanceof IconText) ? 1 : 0;
    }

    public RecentAdapter(Context context, ArrayList anItemList, int mode) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = anItemList;
        this.viewMode = mode;
        this.textColor = ViewUtils.getTextColor(context);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // With mode 1 every position reports disabled, so no row responds to clicks.
        return this.viewMode != 1 && super.isEnabled(position);
    }

    @Override
    public long getItemId(int arg0) {
        return (long) arg0;
    }

    @Override
    public Object getItem(int arg0) {
        return this.items.get(arg0);
    }

    @Override
    public View getView(int position, View oldView, ViewGroup parent) {
        // Type 1 means the item is a non-null IconText, which buildRecentView casts to without a
        // check.
        if (getItemViewType(position) == 1) {
            return buildRecentView(position, oldView, parent);
        }
        return buildHeaderView(position, oldView, parent);
    }

    private View buildHeaderView(int position, View oldView, ViewGroup parent) {
        final View rowView;
        final TextHolder myTxtHolder;
        if (oldView == null) {
            myTxtHolder = new TextHolder();
            rowView = this.inflater.inflate(LayoutRes.header_row, parent, false);
            myTxtHolder.textView = (TextView) rowView.findViewById(ResourceIds.header_text);
            rowView.setTag(myTxtHolder);
        } else {
            rowView = oldView;
            myTxtHolder = (TextHolder) oldView.getTag();
        }
        if (myTxtHolder.textView != null) {
            EditableText entry;
            myTxtHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            // Only EditableText items set the text and background. For any other header item, such
            // as null, a recycled row keeps the text and color of the row it last showed.
            if (getItem(position) != null && (getItem(position) instanceof EditableText)) {
                entry = (EditableText) getItem(position);
                // A null text is shown as an empty string.
                myTxtHolder.textView.setText(entry.getText() != null ? entry.getText() : "");
                rowView.setBackgroundColor(-2039584);
            }
        }
        return rowView;
    }

    private View buildRecentView(int position, View oldView, ViewGroup parent) {
        final View theView;
        RecentHolder recentHolder;
        if (oldView == null) {
            recentHolder = new RecentHolder();
            theView = this.inflater.inflate(LayoutRes.recent_item, parent, false);
            recentHolder.row = (RelativeLayout) theView.findViewById(ResourceIds.row);
            recentHolder.titleView = (TextView) theView.findViewById(ResourceIds.title_text);
            recentHolder.subtitleView = (TextView) theView.findViewById(ResourceIds.subtitle_text);
            recentHolder.detailView = (TextView) theView.findViewById(ResourceIds.detail_text);
            recentHolder.container = (LinearLayout) theView.findViewById(ResourceIds.divider);
            recentHolder.iconView = (ImageView) theView.findViewById(ResourceIds.icon);
            theView.setTag(recentHolder);
        } else {
            theView = oldView;
            recentHolder = (RecentHolder) oldView.getTag();
        }
        IconText recentText = (IconText) getItem(position);
        Logger.getInstance().info("LDA", "generateRecentViewItem --- item" + recentText.toString());
        if (recentHolder.titleView != null) {
            // Mode 0 yields only the quoted keywords or the any-keywords label. The same string
            // serves as the content description read by accessibility services.
            String str = getSearchSummary(recentText, 0);
            recentHolder.titleView.setContentDescription(str);
            recentHolder.titleView.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, 0, 0);
            recentHolder.titleView.setTag(Integer.valueOf(position));
            recentHolder.titleView.setText(str);
            recentHolder.titleView.setTextColor(this.textColor);
        }
        // the place searched and the jobs found since the search was last run
        if (recentHolder.subtitleView != null && recentText.getIcon() != null) {
            String place = recentText.getIcon().getSearchLocation();
            // The resource string is a format pattern filled with the item's size as the count.
            String count = String.format(StringResources.getString(this.context, ResourceIds2.since_last_search_count), recentText.getSize());
            // An empty place leaves only the count line; otherwise the place sits on its own line
            // above the count.
            recentHolder.subtitleView.setText("".equals(place) ? count : place + "\n" + count);
        }
        // Detail text is set only when search, criteria and details are all present. Otherwise the
        // detail text is cleared.
        if (!(recentHolder.detailView == null || recentText.getIcon() == null || recentText.getIcon().getCriteria() == null || recentText.getIcon().getDetails() == null)) {
            // Mode 1 yields the full sentence with keywords, filter, scope, status and since date.
            String str2 = getSearchSummary(recentText, 1);
            recentHolder.detailView.setContentDescription(str2);
            // The text is capped at four lines, with 5 dp of padding on the left and bottom.
            recentHolder.detailView.setMaxLines(4);
            recentHolder.detailView.setPadding(ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()), 0, 0, ViewUtils.dpToPx(5, AppConfig.getInstance().getDensity()));
            recentHolder.detailView.setText(str2);
            recentHolder.detailView.setTextColor(ViewUtils.getColor(this.context, ColorIds.secondary_text));
        } else if (recentHolder.detailView != null) {
            // Clearing both the text and the description stops a recycled row from showing the
            // detail of the search it held before.
            recentHolder.detailView.setContentDescription("");
            recentHolder.detailView.setText("");
        }
        if (recentHolder.iconView != null) {
            ViewUtils.setBackground(recentHolder.iconView, ViewUtils.getTintedDrawable(this.context, DrawableIds.recent_icon, 0, 1, 0, false));
            ImageView imageView = recentHolder.iconView;
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or
            // not a row is highlighted.
            imageView.setVisibility((recentText.getIcon() == null || !recentText.getIcon().isHighlighted()) ? View.INVISIBLE : View.VISIBLE);
        }
        // Highlighted searches get the highlight color as their row background. All others get the
        // same fixed color value that headers use.
        theView.setBackgroundColor((recentText.getIcon() == null || !recentText.getIcon().isHighlighted()) ? -2039584 : ViewUtils.getColor(this.context, ColorIds.highlight));
        if (recentHolder.container != null) {
            // The divider takes the opposite color pair from the row, and is then hidden on every
            // bind.
            recentHolder.container.setBackgroundColor((recentText.getIcon() == null || !recentText.getIcon().isHighlighted()) ? ViewUtils.getColor(this.context, ColorIds.highlight) : -2039584);
            recentHolder.container.setVisibility(View.INVISIBLE);
        }
        return theView;
    }

    /**
     * useOcc picks the primary codes (true) or the secondary codes (false). If the chosen codes
     * contain a comma, the result is the matching "multiple" label followed by the trimmed codes
     * in parentheses; for example, codes "12,34" with useOcc true give the multiple_primary string
     * plus " (12,34)". A single code gives the item's trimmed text, or "" when that text is null.
     * Missing or blank codes give "". The icon is not null-checked here; getSearchSummary checks
     * it before calling.
     */
    private String getFilterLabel(IconText entry, boolean useOcc) {
        String strRet = "";
        if (useOcc) {
            if (entry.getIcon().getPrimaryCodes() != null && !"".equals(entry.getIcon().getPrimaryCodes().trim())) {
                if (entry.getIcon().getPrimaryCodes().contains(",")) {
                    return new StringBuilder(String.valueOf(StringResources.getString(this.context, ResourceIds2.multiple_primary))).append(" (").append(entry.getIcon().getPrimaryCodes().trim()).append(")").toString();
                }
                if (entry.getText() != null) {
                    strRet = entry.getText().trim();
                }
                return strRet;
            }
        } else if (entry.getIcon().getSecondaryCodes() != null && !"".equals(entry.getIcon().getSecondaryCodes().trim())) {
            if (entry.getIcon().getSecondaryCodes().contains(",")) {
                return new StringBuilder(String.valueOf(StringResources.getString(this.context, ResourceIds2.multiple_secondary))).append(" (").append(entry.getIcon().getSecondaryCodes().trim()).append(")").toString();
            }
            if (entry.getText() != null) {
                strRet = entry.getText().trim();
            }
            return strRet;
        }
        return strRet;
    }

    /**
     * A null icon gives status_default. nMode 1 describes keyword matching from getMatchMode:
     * blank gives match_default, any value containing "E" gives match_exact (the T-D-E test and
     * the E-only test return the same string), and anything else gives match_other. Any other
     * nMode returns the icon's own status when hasStatus is true, else status_default.
     */
    private String getStatusLabel(IconResource iconRes, int nMode) {
        if (iconRes == null) {
            return StringResources.getString(this.context, ResourceIds2.status_default);
        }
        if (nMode == 1) {
            if (iconRes.getMatchMode() == null || "".equals(iconRes.getMatchMode().trim())) {
                return StringResources.getString(this.context, ResourceIds2.match_default);
            }
            if (iconRes.getMatchMode().contains("T") && iconRes.getMatchMode().contains("D") && iconRes.getMatchMode().contains("E")) {
                return StringResources.getString(this.context, ResourceIds2.match_exact);
            }
            if (iconRes.getMatchMode().contains("E")) {
                return StringResources.getString(this.context, ResourceIds2.match_exact);
            }
            return StringResources.getString(this.context, ResourceIds2.match_other);
        } else if (iconRes.hasStatus()) {
            return iconRes.getStatus();
        } else {
            return StringResources.getString(this.context, ResourceIds2.status_default);
        }
    }

    /**
     * A null record or icon yields "". In other modes the result is the keywords part, then an
     * optional match label, an optional filter label, then the lowercased scope label and scope,
     * the status label and status, and the since label and date, joined by spaces. Secondary codes
     * take precedence: when both code lists are set, the filter label is built from the secondary
     * ones.
     */
    private String getSearchSummary(IconText rec, int mode) {
        if (rec == null || rec.getIcon() == null) {
            return "";
        }
        Logger.getInstance().info("LDA", "getSearchSummary --- search data:" + rec.getIcon().toString());
        String dateText = rec.getIcon().getSinceDate();
        Logger logger = Logger.getInstance();
        String str = "LDA";
        StringBuilder append = new StringBuilder("getSearchSummary --- since date data:").append(dateText == null ? "" : dateText);
        logger.info(str, append.toString());
        // Keywords count as absent when they are null, blank, or equal to "No_keywords" in any
        // letter case. The same test repeats in each branch below.
        if (mode == 0) {
            if (rec.getIcon().getKeywords() == null || "".equals(rec.getIcon().getKeywords().trim()) || rec.getIcon().getKeywords().equalsIgnoreCase("No_keywords")) {
                return StringResources.getString(this.context, ResourceIds2.any_keywords);
            }
            return new StringBuilder("\"").append(rec.getIcon().getKeywords()).append("\"").toString();
        } else if (rec.getIcon().getSecondaryCodes() != null && !"".equals(rec.getIcon().getSecondaryCodes().trim())) {
            if (rec.getIcon().getKeywords() == null || "".equals(rec.getIcon().getKeywords().trim()) || rec.getIcon().getKeywords().equalsIgnoreCase("No_keywords")) {
                // With no keywords, the match label from getStatusLabel mode 1 is left out.
                // Locale.US keeps the lowercasing of the scope label independent of the device
                // locale.
                return new StringBuilder(String.valueOf(StringResources.getString(this.context, ResourceIds2.any_keywords))).append(" ").append(getFilterLabel(rec, false)).append(" ").append(StringResources.getString(this.context, ResourceIds2.scope).toLowerCase(Locale.US)).append(" ").append(rec.getIcon().getScope()).append(" ").append(StringResources.getString(this.context, ResourceIds2.status)).append(" ").append(getStatusLabel(rec.getIcon(), 0)).append(" ").append(StringResources.getString(this.context, ResourceIds2.since)).append(" ").append(rec.getIcon().getSinceDate()).toString();
            }
            return new StringBuilder(String.valueOf(StringResources.getString(this.context, ResourceIds2.keywords))).append(" ").append("\"").append(rec.getIcon().getKeywords().trim()).append("\"").append(" ").append(getStatusLabel(rec.getIcon(), 1)).append(" ").append(getFilterLabel(rec, false)).append(" ").append(StringResources.getString(this.context, ResourceIds2.scope).toLowerCase(Locale.US)).append(" ").append(rec.getIcon().getScope()).append(" ").append(StringResources.getString(this.context, ResourceIds2.status)).append(" ").append(getStatusLabel(rec.getIcon(), 0)).append(" ").append(StringResources.getString(this.context, ResourceIds2.since)).append(" ").append(rec.getIcon().getSinceDate()).toString();
        } else if (rec.getIcon().getPrimaryCodes() == null || "".equals(rec.getIcon().getPrimaryCodes().trim())) {
            if (rec.getIcon().getKeywords() == null || "".equals(rec.getIcon().getKeywords().trim()) || rec.getIcon().getKeywords().equalsIgnoreCase("No_keywords")) {
                return new StringBuilder(String.valueOf(StringResources.getString(this.context, ResourceIds2.any_keywords))).append(" ").append(StringResources.getString(this.context, ResourceIds2.scope).toLowerCase(Locale.US)).append(" ").append(rec.getIcon().getScope()).append(" ").append(StringResources.getString(this.context, ResourceIds2.status)).append(" ").append(getStatusLabel(rec.getIcon(), 0)).append(" ").append(StringResources.getString(this.context, ResourceIds2.since)).append(" ").append(rec.getIcon().getSinceDate()).toString();
            }
            return new StringBuilder(String.valueOf(StringResources.getString(this.context, ResourceIds2.keywords))).append(" ").append("\"").append(rec.getIcon().getKeywords().trim()).append("\"").append(" ").append(getStatusLabel(rec.getIcon(), 1)).append(" ").append(StringResources.getString(this.context, ResourceIds2.scope).toLowerCase(Locale.US)).append(" ").append(rec.getIcon().getScope()).append(" ").append(StringResources.getString(this.context, ResourceIds2.status)).append(" ").append(getStatusLabel(rec.getIcon(), 0)).append(" ").append(StringResources.getString(this.context, ResourceIds2.since)).append(" ").append(rec.getIcon().getSinceDate()).toString();
        } else if (rec.getIcon().getKeywords() == null || "".equals(rec.getIcon().getKeywords().trim()) || rec.getIcon().getKeywords().equalsIgnoreCase("No_keywords")) {
            return new StringBuilder(String.valueOf(StringResources.getString(this.context, ResourceIds2.any_keywords))).append(" ").append(getFilterLabel(rec, true)).append(" ").append(StringResources.getString(this.context, ResourceIds2.scope).toLowerCase(Locale.US)).append(" ").append(rec.getIcon().getScope()).append(" ").append(StringResources.getString(this.context, ResourceIds2.status)).append(" ").append(getStatusLabel(rec.getIcon(), 0)).append(" ").append(StringResources.getString(this.context, ResourceIds2.since)).append(" ").append(rec.getIcon().getSinceDate()).toString();
        } else {
            // Example: keywords " nurse ", primary codes "12" and item text "Care" give the
            // keywords label, "nurse" in quotes, the match label, "Care", then scope, status and
            // since parts, all joined by single spaces.
            return new StringBuilder(String.valueOf(StringResources.getString(this.context, ResourceIds2.keywords))).append(" ").append("\"").append(rec.getIcon().getKeywords().trim()).append("\"").append(" ").append(getStatusLabel(rec.getIcon(), 1)).append(" ").append(getFilterLabel(rec, true)).append(" ").append(StringResources.getString(this.context, ResourceIds2.scope).toLowerCase(Locale.US)).append(" ").append(rec.getIcon().getScope()).append(" ").append(StringResources.getString(this.context, ResourceIds2.status)).append(" ").append(getStatusLabel(rec.getIcon(), 0)).append(" ").append(StringResources.getString(this.context, ResourceIds2.since)).append(" ").append(rec.getIcon().getSinceDate()).toString();
        }
    }

    /**
     * Appends to the caller's shared list. An EditableText is not an IconText, so it renders as a
     * header row.
     */
    public void addItem(EditableText editableText) {
        this.items.add(editableText);
        notifyDataSetChanged();
    }

    /**
     * ArrayList.remove(Object) drops only the first element equal to the argument and does nothing
     * if none match. notifyDataSetChanged runs either way.
     */
    public void removeItem(EditableText editableText) {
        this.items.remove(editableText);
        notifyDataSetChanged();
    }
}
