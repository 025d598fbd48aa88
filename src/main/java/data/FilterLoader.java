/*
 * Turns a bundled location list into a FilterBundle. load builds search parameters from the
 * request's code and type and lets AssetLocationLoader gather the list. It then adds one
 * FilterItem carrying the request's code and type for each gathered item that has content.
 */
package data;

import android.content.Context;

import app.location.AssetLocationLoader;
import content.ContentRequest;
import filters.FilterBundle;
import filters.FilterItem;
import model.ItemList;
import model.SelectableItem;
import search.SearchParams;

/** Reads the bundled location list a request names (its code and list type) as filter values. */
public class FilterLoader {

    private final Context context;
    private final ContentRequest request;

    public FilterLoader(Context context, ContentRequest request) {
        this.context = context;
        this.request = request;
    }

    public FilterBundle load(boolean addHeaders, boolean translate) {
        FilterBundle bundle = new FilterBundle(request.getCode());
        ItemList list = new AssetLocationLoader(context, new SearchParams(request.getCode(), false, request.getType(), null))
                .gatherFilterData(addHeaders, translate);
        // A list without items leaves the bundle empty. Null items and items without content are
        // skipped, and only the key of each remaining item is carried into the bundle.
        if (list.getItems() != null) {
            for (SelectableItem item : list.getItems()) {
                if (item != null && item.hasContent()) {
                    bundle.getItems().add(new FilterItem(request.getCode(), item.getKey(), request.getType()));
                }
            }
        }
        return bundle;
    }
}
