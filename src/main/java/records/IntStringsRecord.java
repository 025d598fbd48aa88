package records;

/**
 * An int and the strings read by parcel.IntStringsRecordCreator (field ids 2, then 3 to 5).
 */
public class IntStringsRecord {
    public final int value;
    public final String[] strings;

    public IntStringsRecord(int value, String... strings) {
        this.value = value;
        this.strings = strings;
    }
}
