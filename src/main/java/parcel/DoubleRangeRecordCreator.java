/*
 * Rebuilds a two-double record from a parcel by reading tagged fields until the object's end
 * offset, then passing them to the record's constructor.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SearchSession;

public final class DoubleRangeRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SearchSession.readObjectEnd(parcel);
        double value = 0.0d;
        double value2 = 0.0d;

        while (parcel.dataPosition() < end) {
            int header = SearchSession.readHeader(parcel);
            // Ids 2 and 3 fill the first and second constructor arguments; a missing id leaves
            // 0.0, a repeated id keeps its last value, and other ids go to skipField.
            switch (SearchSession.getFieldId(header)) {
                case 2:
                    value = SearchSession.readDouble(parcel, header);
                    break;
                case 3:
                    value2 = SearchSession.readDouble(parcel, header);
                    break;
                default:
                    SearchSession.skipField(parcel, header);
                    break;
            }
        }

        SearchSession.ensureAtEnd(parcel, end);
        return new records.DoubleRangeRecord(value, value2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new records.DoubleRangeRecord[size];
    }
}
