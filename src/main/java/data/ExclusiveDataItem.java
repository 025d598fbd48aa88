package data;

import model.SelectableItem;

/** An occupation of a SOC group; keyOfSet holds the group code. */
public class ExclusiveDataItem extends SelectableItem {

    private String keepFlag;

    public ExclusiveDataItem(String key, String data) {
        super(key, data);
    }

    public ExclusiveDataItem(String group, String key, String data) {
        super(key, data, group);
    }

    /** keepFlag "true" on an "all" pick keeps the picked SOC groups. */
    public ExclusiveDataItem(String group, String key, String data, String keepFlag) {
        super(key, data, group);
        this.keepFlag = keepFlag;
    }

    public String getKeepFlag() {
        return keepFlag;
    }
}
