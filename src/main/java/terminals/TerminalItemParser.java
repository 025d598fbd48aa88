package terminals;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Parses the terminal list reply, a JSON array with one object per terminal.
 */
public abstract class TerminalItemParser {
    public static ArrayList<Object> parse(String body) throws JSONException {
        JSONArray array = new JSONArray(body);
        ArrayList<Object> items = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }
}
