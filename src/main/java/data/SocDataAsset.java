/*
 * An ItemList subclass whose single constructor hands its list type straight to the parent.
 */
package data;

import model.ItemList;

public class SocDataAsset extends ItemList {
    public SocDataAsset(int type) {
        super(type);
    }
}
