/*
 * Rebuilds a record of an int and a string from a parcel by reading tagged fields up to the end
 * offset returned by readObjectEnd.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SearchSession;

public final class IndexedLabelRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SearchSession.readObjectEnd(parcel);
        int value = 0;
        String value2 = null;

        while (parcel.dataPosition() < end) {
            int header = SearchSession.readHeader(parcel);
            // Id 2 gives the int, which defaults to 0 when absent, and id 3 gives the string,
            // which defaults to null; any other id goes to skipField.
            switch (SearchSession.getFieldId(header)) {
                case 2:
                    value = SearchSession.readInt(parcel, header);
                    break;
                case 3:
                    value2 = SearchSession.readString(parcel, header);
                    break;
                default:
                    SearchSession.skipField(parcel, header);
                    break;
            }
        }

        SearchSession.ensureAtEnd(parcel, end);
        return new records.IndexedLabelRecord(value, value2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new records.IndexedLabelRecord[size];
    }
}
