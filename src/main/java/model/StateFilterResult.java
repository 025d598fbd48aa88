/*
 * An ItemList subclass that adds nothing beyond passing its type up.
 */
package model;

public class StateFilterResult extends ItemList {
    public StateFilterResult(int type) {
        super(type);
    }
}
