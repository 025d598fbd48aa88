/*
 * Rebuilds a record of one int and three strings from a parcel, reading tagged fields until the
 * position reaches the end offset from readObjectEnd, then calling the constructor.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SearchSession;

public final class IntStringsRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SearchSession.readObjectEnd(parcel);
        // These defaults are used when an id never appears: 0 for the int and null for each
        // string.
        int value = 0;
        String value2 = null;
        String value3 = null;
        String value4 = null;

        while (parcel.dataPosition() < end) {
            int header = SearchSession.readHeader(parcel);
            // Ids 2 to 5 map in order to the constructor's four arguments; a repeated id keeps its
            // last value, and other ids go to skipField.
            switch (SearchSession.getFieldId(header)) {
                case 2:
                    value = SearchSession.readInt(parcel, header);
                    break;
                case 3:
                    value2 = SearchSession.readString(parcel, header);
                    break;
                case 4:
                    value3 = SearchSession.readString(parcel, header);
                    break;
                case 5:
                    value4 = SearchSession.readString(parcel, header);
                    break;
                default:
                    SearchSession.skipField(parcel, header);
                    break;
            }
        }

        SearchSession.ensureAtEnd(parcel, end);
        return new records.IntStringsRecord(value, value2, value3, value4);
    }

    @Override
    public final Object[] newArray(int size) {
        return new records.IntStringsRecord[size];
    }
}
