/*
 * An ItemList whose only addition is a constructor that passes the list type through.
 */
package data;

import model.ItemList;

public class MocDataAsset extends ItemList {
    public MocDataAsset(int type) {
        super(type);
    }
}
