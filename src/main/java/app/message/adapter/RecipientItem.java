package app.message.adapter;

import app.message.model.Contact;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A row of the recipient list. An entry without a RecipientID is a heading, not a contact.
 */
public class RecipientItem {
    private final String name;
    private final Contact contact;

    private RecipientItem(String name, Contact contact) {
        this.name = name;
        this.contact = contact;
    }

    // Each entry is a JSON object with RecipientID and RecipientName; other text is skipped.
    public static ArrayList<RecipientItem> parse(ArrayList<String> data) {
        ArrayList<RecipientItem> items = new ArrayList<>();
        for (String entry : data) {
            try {
                JSONObject json = new JSONObject(entry);
                String id = json.optString("RecipientID", "").trim();
                String name = json.optString("RecipientName", "");
                items.add(new RecipientItem(name, "".equals(id) ? null : new Contact(id, name)));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return items;
    }

    public boolean isSelectable() {
        return contact != null;
    }

    public Contact getContact() {
        return contact;
    }

    @Override
    public String toString() {
        return name;
    }
}
