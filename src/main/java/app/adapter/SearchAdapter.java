/*
 * Lays out a list of search results, giving every entry the same result_row layout but one of four
 * looks chosen in getItemViewType. The four looks are: a non-selectable ResultHeader, a selectable
 * ResultHeader, any other non-null entry, and null. getView passes each type to its builder. Each
 * builder reuses a recycled row through the ResultHolder in its tag, then resets text, color,
 * typeface and visibility, because all looks share the same child views. Null entries become
 * blank, disabled spacer rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import core.StringResources;
import app.res.ColorIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.result.ResultHeader;
import app.result.ResultItem;
import app.util.ViewUtils;

public class SearchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inftInflater;
    /**
     * The caller's list, held by reference; entries may be ResultHeader objects, other result
     * objects, or null.
     */
    private ArrayList osResult;

    private static class ResultHolder {
        TextView valueView;

        private ResultHolder() {
        }
    }

    public SearchAdapter(Context context, ArrayList aResults) {
        this.context = context;
        this.osResult = aResults;
        this.inftInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: a non-selectable header gives 1 (title and subtitle), a selectable header gives
        // 3 (hint text), any other entry gives 2 (caption), and null gives 4 (blank row).
        if (this.osResult.get(position) != null) {
            if (this.osResult.get(position) instanceof ResultHeader) {
                return !((ResultHeader) this.osResult.get(position)).isSelectable() ? 1 : 3;
            } else {
                return 2;
            }
        }
        return 4;
    }

    @Override
    public int getViewTypeCount() {
        // Five slots cover the returned types 1 to 4; type 0 is not returned.
        return 5;
    }

    @Override
    public boolean isEnabled(int position) {
        // Null entries are disabled; any other entry is cast to ResultItem and uses its own
        // isSelectable flag.
        return this.osResult.get(position) != null && ((ResultItem) this.osResult.get(position)).isSelectable();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getCount() {
        return this.osResult.size();
    }

    @Override
    public Object getItem(int position) {
        return this.osResult.get(position);
    }

    @Override
    public View getView(int position, View oldView, ViewGroup parent) {
        int nViewType = getItemViewType(position);
        if (nViewType == 1) {
            return buildItemView(position, oldView, parent);
        }
        if (nViewType == 2) {
            return buildCaptionView(position, oldView, parent);
        }
        // Type 3 gets the hint row; type 4, a null entry, reaches buildNumberView.
        return nViewType != 3 ? buildNumberView(position, oldView, parent) : buildHintView(oldView, parent);
    }

    private View buildNumberView(int position, View oldView, ViewGroup parent) {
        final View rowView;
        ResultHolder holder;
        if (oldView == null) {
            holder = new ResultHolder();
            rowView = this.inftInflater.inflate(LayoutRes.result_row, parent, false);
            holder.valueView = (TextView) rowView.findViewById(ResourceIds.value_text);
            rowView.setTag(holder);
        } else {
            rowView = oldView;
            holder = (ResultHolder) oldView.getTag();
        }
        if (holder.valueView != null) {
            // The position is written but hidden, together with the divider, so the row keeps its
            // height but shows nothing.
            holder.valueView.setText(String.valueOf(position));
            holder.valueView.setVisibility(View.INVISIBLE);
        }
        if (rowView.findViewById(ResourceIds.divider) != null) {
            rowView.findViewById(ResourceIds.divider).setVisibility(View.INVISIBLE);
        }
        return rowView;
    }

    private View buildHintView(View oldView, ViewGroup parent) {
        final View rowView;
        ResultHolder holder;
        if (oldView == null) {
            holder = new ResultHolder();
            rowView = this.inftInflater.inflate(LayoutRes.result_row, parent, false);
            holder.valueView = (TextView) rowView.findViewById(ResourceIds.value_text);
            rowView.setTag(holder);
        } else {
            rowView = oldView;
            holder = (ResultHolder) oldView.getTag();
        }
        if (holder.valueView != null) {
            // The hint text comes from a resource and does not depend on the entry or position.
            holder.valueView.setText(StringResources.getString(this.context, ResourceIds2.hint));
            holder.valueView.setTextColor(ViewUtils.getTextColor(this.context));
            holder.valueView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.valueView.setVisibility(View.VISIBLE);
        }
        if (rowView.findViewById(ResourceIds.divider) != null) {
            rowView.findViewById(ResourceIds.divider).setVisibility(View.VISIBLE);
        }
        return rowView;
    }

    private View buildItemView(int position, View oldView, ViewGroup parent) {
        final View rowView;
        final View rowView2;
        ResultHolder holder;
        if (oldView == null) {
            holder = new ResultHolder();
            rowView2 = this.inftInflater.inflate(LayoutRes.result_row, parent, false);
            holder.valueView = (TextView) rowView2.findViewById(ResourceIds.value_text);
            rowView2.setTag(holder);
            rowView = rowView2;
        } else {
            rowView = oldView;
            holder = (ResultHolder) oldView.getTag();
        }
        // A non-header entry falls back to an empty ResultHeader, whose null title and subtitle
        // give an empty text.
        ResultHeader rHeader = this.osResult.get(position) instanceof ResultHeader ? (ResultHeader) this.osResult.get(position) : new ResultHeader();
        StringBuilder myText = new StringBuilder();
        // The title gets its own line when it is not blank. For example, "Jobs" and "3 new" give
        // "Jobs\n3 new"; a blank title gives "3 new" alone; a blank subtitle leaves "Jobs\n".
        String myText2 = myText.append((rHeader.getTitle() == null || "".equals(rHeader.getTitle().trim())) ? "" : new StringBuilder(String.valueOf(rHeader.getTitle())).append("\n").toString()).append((rHeader.getSubtitle() == null || "".equals(rHeader.getSubtitle().trim())) ? "" : rHeader.getSubtitle()).toString();
        if (holder.valueView != null) {
            holder.valueView.setText(myText2);
            holder.valueView.setTextColor(ViewUtils.getColor(this.context, ColorIds.secondary_text));
            holder.valueView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.valueView.setVisibility(View.VISIBLE);
        }
        if (rowView.findViewById(ResourceIds.divider) != null) {
            rowView.findViewById(ResourceIds.divider).setVisibility(View.VISIBLE);
        }
        return rowView;
    }

    private View buildCaptionView(int position, View oldView, ViewGroup parent) {
        final View rowView;
        final View rowView2;
        final ResultHolder holder;
        if (oldView == null) {
            holder = new ResultHolder();
            rowView2 = this.inftInflater.inflate(LayoutRes.result_row, parent, false);
            holder.valueView = (TextView) rowView2.findViewById(ResourceIds.value_text);
            rowView2.setTag(holder);
            rowView = rowView2;
        } else {
            rowView = oldView;
            holder = (ResultHolder) oldView.getTag();
        }
        if (holder.valueView != null) {
            // A null caption is shown as an empty string.
            holder.valueView.setText(((ResultItem) this.osResult.get(position)).getCaption() != null ? ((ResultItem) this.osResult.get(position)).getCaption() : "");
            holder.valueView.setTextColor(ViewUtils.getTextColor(this.context));
            holder.valueView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.valueView.setVisibility(View.VISIBLE);
        }
        if (rowView.findViewById(ResourceIds.divider) != null) {
            rowView.findViewById(ResourceIds.divider).setVisibility(View.VISIBLE);
        }
        return rowView;
    }
}
