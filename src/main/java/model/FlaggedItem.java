/*
 * A selectable item with an extra flag; its data starts as a copy of the key, and the one-argument
 * constructor leaves both flag and selection false.
 */
package model;

public class FlaggedItem extends SelectableItem {
    private boolean flag;

    public FlaggedItem(String key) {
        this(key, false, false);
    }

    public boolean isFlag() {
        return this.flag;
    }

    public FlaggedItem(String key, boolean flag, boolean selected) {
        this.key = key;
        this.data = key;
        this.flag = flag;
        this.selected = selected;
    }
}
