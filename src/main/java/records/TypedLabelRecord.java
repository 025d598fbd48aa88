package records;

/**
 * Two strings and an int type read by parcel.TypedLabelRecordCreator (field ids 2, 3 and 4).
 */
public class TypedLabelRecord {
    public final String first;
    public final String second;
    public final int type;

    public TypedLabelRecord(String first, String second, int type) {
        this.first = first;
        this.second = second;
        this.type = type;
    }
}
