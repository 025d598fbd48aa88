/*
 * Reads a two-string record out of a parcel, looping over tagged fields until the read position
 * reaches the offset that readObjectEnd returned.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SearchSession;

public final class LabelPairRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SearchSession.readObjectEnd(parcel);
        String value = null;
        String value2 = null;

        while (parcel.dataPosition() < end) {
            int header = SearchSession.readHeader(parcel);
            // Field id 2 becomes the first constructor argument and id 3 the second; missing ones
            // stay null, the last copy of a duplicate wins, and unknown ids are passed to
            // skipField.
            switch (SearchSession.getFieldId(header)) {
                case 2:
                    value = SearchSession.readString(parcel, header);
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
        return new records.LabelPairRecord(value, value2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new records.LabelPairRecord[size];
    }
}
