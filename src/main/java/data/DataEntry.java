package data;

import model.SelectableItem;

/** A military occupation row: a branch (list 14) or an occupation of a branch (list 15). */
public class DataEntry extends SelectableItem {

    private String branch;

    public DataEntry() {
        this(-1);
    }

    public DataEntry(int type) {
        super("", "", type);
    }

    /** A branch row: the branch is also its key. */
    public DataEntry(int type, String branch) {
        super(branch, "", type);
        this.branch = branch;
    }

    public boolean hasBranch() {
        return branch != null && !"".equals(branch.trim());
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setValues(String key, String data, String branch) {
        this.key = key;
        this.data = data;
        this.branch = branch;
    }

    public boolean isSelectable() {
        return hasContent() || hasBranch();
    }

    @Override
    public String toString() {
        return super.toString() + "[branch=" + branch + "]";
    }
}
