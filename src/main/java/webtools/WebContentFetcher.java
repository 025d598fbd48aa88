package webtools;

import android.content.Context;

import app.task.SearchTask;

import content.ContentRequest;

import org.json.JSONArray;

import pickers.PickerItem;

import results.SearchResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Loads web content on the calling thread: a remote JS/CSS/help file (as SearchTask does in the
 * background), or a native picker's list from the assets pickers/{type}.json (pickers/{type}_{model}.json
 * for the entries under one).
 */
public class WebContentFetcher extends SearchTask {
    private final Context context;
    private final ContentRequest request;

    public WebContentFetcher(Context context, ContentRequest request) {
        super(request.getCode(), request.getType(), null);
        this.context = context;
        this.request = request;
    }

    public SearchResult fetch() {
        return doInBackground(request.getCode());
    }

    public ArrayList fetchList() {
        ArrayList<PickerItem> items = new ArrayList<>();
        String name = "pickers/" + request.getType() + (request.getModel() > 0 ? "_" + request.getModel() : "") + ".json";
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                items.add(PickerItem.fromJson(array.getJSONObject(i), request.getType()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return items;
    }
}
