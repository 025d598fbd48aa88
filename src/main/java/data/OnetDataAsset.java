/*
 * An ItemList that adds nothing but a constructor forwarding the list type to ItemList.
 */
package data;

import model.ItemList;

public class OnetDataAsset extends ItemList {
    public OnetDataAsset(int type) {
        super(type);
    }
}
