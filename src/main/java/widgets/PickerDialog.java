package widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import listeners.WebDataListener;
import pickers.PickerItem;

/**
 * Native list picker for a web module: tapping an item sends its value and name back as an
 * occupation (type 1000) or industry (type 1001) and closes the picker.
 */
public class PickerDialog extends AlertDialog {
    private final ArrayAdapter<String> adapter;
    private final ArrayList<PickerItem> items = new ArrayList<>();

    public PickerDialog(Context context, int theme, String title, ArrayList list, final WebDataListener listener) {
        super(context, theme);
        setTitle(title);
        // rows in the dialog's theme, so their text reads on its background
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PickerItem item = items.get(position);
                String[] valueAndName = {item.getValue(), item.getName()};
                if (item.getType() == 1001) {
                    listener.setNaicsData(valueAndName);
                } else {
                    listener.setOnetData(valueAndName);
                }
                dismiss();
            }
        });
        setView(listView);
        setItems(list);
    }

    public void setItems(ArrayList list) {
        items.clear();
        adapter.clear();
        for (Object o : list) {
            PickerItem item = (PickerItem) o;
            items.add(item);
            adapter.add(item.getName());
        }
    }
}
