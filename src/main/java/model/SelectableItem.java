/*
 * A serializable key/data pair with an optional set key, a selection flag and an integer type;
 * every constructor routes to the five-argument one, and isBlank and hasContent judge the same key
 * and data from opposite sides.
 */
package model;

import java.io.Serializable;

public class SelectableItem implements Serializable {
    protected String data;
    protected String key;
    protected String keyOfSet;
    protected boolean selected;
    protected int type;

    /**
     * Starts with an empty key and empty data, so isBlank is true until both are set.
     */
    public SelectableItem() {
        this("", "");
    }

    /**
     * Constructors that take no type leave it at -1, and those without a set key leave it null.
     */
    public SelectableItem(String key, String data) {
        this(key, data, null, false, -1);
    }

    public SelectableItem(String key, String data, int type) {
        this(key, data, null, false, type);
    }

    public SelectableItem(String key, String data, boolean selected) {
        this(key, data, null, selected, -1);
    }

    public SelectableItem(String key, String data, String keyOfSet) {
        this(key, data, keyOfSet, false, -1);
    }

    /**
     * Stores the arguments as given, with no trimming or null checks; the blank tests happen later
     * in isBlank and hasContent.
     */
    public SelectableItem(String strKey, String strData, String strKeyOfSet, boolean selected, int type) {
        this.key = strKey;
        this.data = strData;
        this.keyOfSet = strKeyOfSet;
        this.selected = selected;
        this.type = type;
    }

    public String getData() {
        return this.data;
    }

    public String getKey() {
        return this.key;
    }

    public String getKeyOfSet() {
        return this.keyOfSet;
    }

    // True when either the data or the key is missing or blank.
    public boolean isBlank() {
        String data = this.data;
        if (data != null && !"".equals(data.trim())) {
            String key = this.key;
            if (key != null && !"".equals(key.trim())) {
                return false;
            }
        }
        return true;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Returns exactly the opposite of isBlank: key "7" with data " " gives false here, because the
     * trimmed data is empty.
     */
    public boolean hasContent() {
        String data = this.data;
        if (data != null && !"".equals(data.trim())) {
            String key = this.key;
            if (key != null && !"".equals(key.trim())) {
                return true;
            }
        }
        return false;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyOfSet(String keyOfSet) {
        this.keyOfSet = keyOfSet;
    }

    @Override
    public String toString() {
        return getClass().getName() + "[strData=" + this.data + ", strKey=" + this.key + ", strKeyOfSet=" + this.keyOfSet + ", bSelected=" + this.selected + ", type=" + this.type + "]";
    }
}
