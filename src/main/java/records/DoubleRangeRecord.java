package records;

/**
 * Two doubles read by parcel.DoubleRangeRecordCreator (field ids 2 and 3).
 */
public class DoubleRangeRecord {
    public final double first;
    public final double second;

    public DoubleRangeRecord(double first, double second) {
        this.first = first;
        this.second = second;
    }
}
