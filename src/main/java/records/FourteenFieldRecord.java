package records;

/**
 * The fourteen strings read by parcel.FourteenFieldRecordCreator (field ids 2 to 15, in order).
 */
public class FourteenFieldRecord {
    public final String[] fields;

    public FourteenFieldRecord(String... fields) {
        this.fields = fields;
    }
}
