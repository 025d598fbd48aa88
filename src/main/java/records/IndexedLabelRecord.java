package records;

/**
 * An int index and a label read by parcel.IndexedLabelRecordCreator (field ids 2 and 3).
 */
public class IndexedLabelRecord {
    public final int index;
    public final String label;

    public IndexedLabelRecord(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
