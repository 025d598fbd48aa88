/*
 * Feeds RecipientItem rows to a ListView, one simple_list_item_1 text row per item showing the
 * item's toString. The constructor keeps its own copy of the list, and clearItems and addItems
 * change that copy.
 */
package app.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the recipient rows by name.
 */
public class RecipientAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<RecipientItem> items;

    public RecipientAdapter(Context context, ArrayList<RecipientItem> items) {
        this.context = context;
        // Copying the list means later changes to the caller's list do not change the rows.
        this.items = new ArrayList<>(items);
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(ArrayList<RecipientItem> newItems) {
        items.addAll(newItems);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RecipientItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow the current order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a TextView row when one is given; otherwise it inflates one with attach false,
        // because the list adds the row itself.
        TextView view = (convertView instanceof TextView) ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setText(getItem(position).toString());
        return view;
    }
}
