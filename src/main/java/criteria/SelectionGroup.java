package criteria;

import model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

/** The picks of one occupation list (SOC groups or a military occupation). */
public class SelectionGroup {

    private final List<? extends SelectableItem> items;

    public SelectionGroup(List<? extends SelectableItem> items) {
        this.items = items != null ? items : new ArrayList<SelectableItem>();
    }

    public int getCount() {
        return items.size();
    }

    public boolean hasSelection() {
        return !items.isEmpty();
    }

    public SelectableItem getFirstItem() {
        return items.isEmpty() ? null : items.get(0);
    }
}
