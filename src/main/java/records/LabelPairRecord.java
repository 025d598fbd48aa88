package records;

/**
 * Two strings read by parcel.LabelPairRecordCreator (field ids 2 and 3).
 */
public class LabelPairRecord {
    public final String first;
    public final String second;

    public LabelPairRecord(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
