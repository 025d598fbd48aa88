/*
 * Rebuilds a seven-string record from a parcel by reading tagged fields until the end offset from
 * readObjectEnd, then passing them to the constructor in id order.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SearchSession;

public final class SevenFieldRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SearchSession.readObjectEnd(parcel);
        // Locals value2 to value8 are filled by field ids 2 to 8; any id missing from the parcel
        // leaves its argument null.
        String value2 = null;
        String value3 = null;
        String value4 = null;
        String value5 = null;
        String value6 = null;
        String value7 = null;
        String value8 = null;

        while (parcel.dataPosition() < end) {
            int header = SearchSession.readHeader(parcel);
            // Fields may arrive in any order; a repeated id overwrites the earlier value, and ids
            // outside 2 to 8 are passed to skipField.
            switch (SearchSession.getFieldId(header)) {
                case 2:
                    value2 = SearchSession.readString(parcel, header);
                    break;
                case 3:
                    value3 = SearchSession.readString(parcel, header);
                    break;
                case 4:
                    value4 = SearchSession.readString(parcel, header);
                    break;
                case 5:
                    value5 = SearchSession.readString(parcel, header);
                    break;
                case 6:
                    value6 = SearchSession.readString(parcel, header);
                    break;
                case 7:
                    value7 = SearchSession.readString(parcel, header);
                    break;
                case 8:
                    value8 = SearchSession.readString(parcel, header);
                    break;
                default:
                    SearchSession.skipField(parcel, header);
                    break;
            }
        }

        SearchSession.ensureAtEnd(parcel, end);
        // Id 2 becomes the first argument and id 8 the seventh.
        return new records.SevenFieldRecord(value2, value3, value4, value5, value6, value7, value8);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a null-filled array of the requested length.
        return new records.SevenFieldRecord[size];
    }
}
