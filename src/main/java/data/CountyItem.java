package data;

import model.SelectableItem;

/** A SOC group of the occupation lists: key is its name, data its group code. */
public class CountyItem extends SelectableItem {

    private boolean current;

    public CountyItem(String key, String data) {
        super(key, data);
    }

    public CountyItem(String key, String data, boolean selected) {
        super(key, data, selected);
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isCurrent() {
        return current;
    }

    @Override
    public String toString() {
        return super.toString() + "[current=" + current + "]";
    }
}
