package data;

import entries.DetailsHistory;

import org.json.JSONArray;

import java.io.Serializable;
import java.util.ArrayList;

/** The resume history entries of a details reply. */
public class DetailsData implements Serializable {

    private final ArrayList<DetailsHistory> items = new ArrayList<>();

    /** The objects of a JSON array, in order; other values are skipped. */
    public static DetailsData fromJson(JSONArray array) {
        DetailsData data = new DetailsData();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i) != null) {
                data.items.add(new DetailsHistory(array.optJSONObject(i)));
            }
        }
        return data;
    }

    public ArrayList<DetailsHistory> getItems() {
        return items;
    }
}
