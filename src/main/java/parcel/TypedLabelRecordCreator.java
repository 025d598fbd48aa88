/*
 * Rebuilds a record of two strings and an int from a parcel, reading tagged fields until the end
 * offset from readObjectEnd is reached.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SearchSession;

public final class TypedLabelRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SearchSession.readObjectEnd(parcel);
        String value = null;
        String value2 = null;
        int value3 = 0;

        while (parcel.dataPosition() < end) {
            int header = SearchSession.readHeader(parcel);
            // Ids 2 and 3 supply the strings, which are null when absent, and id 4 supplies the
            // int, which is 0 when absent; duplicates keep the last value, and other ids go to
            // skipField.
            switch (SearchSession.getFieldId(header)) {
                case 2:
                    value = SearchSession.readString(parcel, header);
                    break;
                case 3:
                    value2 = SearchSession.readString(parcel, header);
                    break;
                case 4:
                    value3 = SearchSession.readInt(parcel, header);
                    break;
                default:
                    SearchSession.skipField(parcel, header);
                    break;
            }
        }

        SearchSession.ensureAtEnd(parcel, end);
        return new records.TypedLabelRecord(value, value2, value3);
    }

    @Override
    public final Object[] newArray(int size) {
        // Gives an array of the requested size with every slot null.
        return new records.TypedLabelRecord[size];
    }
}
