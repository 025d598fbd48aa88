package records;

/**
 * The seven strings read by parcel.SevenFieldRecordCreator (field ids 2 to 8, in order).
 */
public class SevenFieldRecord {
    public final String[] fields;

    public SevenFieldRecord(String... fields) {
        this.fields = fields;
    }
}
