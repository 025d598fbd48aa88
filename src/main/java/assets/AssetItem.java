package assets;

import model.SelectableItem;

/** A location of the pick lists (state, city, county, zip, country): key is its name, data its code. */
public class AssetItem extends SelectableItem {

    public AssetItem(String key, String data, String keyOfSet, int type) {
        super(key, data, keyOfSet, false, type);
    }
}
