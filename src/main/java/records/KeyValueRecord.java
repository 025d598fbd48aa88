package records;

/**
 * A key and a value read by parcel.KeyValueRecordCreator (field ids 2 and 3).
 */
public class KeyValueRecord {
    public final String key;
    public final String value;

    public KeyValueRecord(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
