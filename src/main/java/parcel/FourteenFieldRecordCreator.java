/*
 * Rebuilds a fourteen-string record from a parcel: readObjectEnd gives the offset where the object
 * stops, the loop reads one header per field and dispatches on its id, and the collected values go
 * to the record's constructor in id order.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;
import app.parcel.SearchSession;

public final class FourteenFieldRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each local is named after the field id that fills it, so value2 through value15 hold ids
        // 2 to 15; a field absent from the parcel stays null.
        int end = SearchSession.readObjectEnd(parcel);
        String value2 = null;
        String value3 = null;
        String value4 = null;
        String value5 = null;
        String value6 = null;
        String value7 = null;
        String value8 = null;
        String value9 = null;
        String value10 = null;
        String value11 = null;
        String value12 = null;
        String value13 = null;
        String value14 = null;
        String value15 = null;

        // The loop ends once the read position reaches the end offset, so fields may appear in any
        // order, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SearchSession.readHeader(parcel);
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
                case 9:
                    value9 = SearchSession.readString(parcel, header);
                    break;
                case 10:
                    value10 = SearchSession.readString(parcel, header);
                    break;
                case 11:
                    value11 = SearchSession.readString(parcel, header);
                    break;
                case 12:
                    value12 = SearchSession.readString(parcel, header);
                    break;
                case 13:
                    value13 = SearchSession.readString(parcel, header);
                    break;
                case 14:
                    value14 = SearchSession.readString(parcel, header);
                    break;
                case 15:
                    value15 = SearchSession.readString(parcel, header);
                    break;
                // Ids outside 2 to 15, such as 1 or 16, are handed to skipField with their header
                // and supply no constructor argument.
                default:
                    SearchSession.skipField(parcel, header);
                    break;
            }
        }

        SearchSession.ensureAtEnd(parcel, end);
        // Argument order matches id order: id 2 is the first argument and id 15 the fourteenth.
        return new records.FourteenFieldRecord(value2, value3, value4, value5, value6, value7, value8, value9, value10, value11, value12, value13, value14, value15);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the given size whose slots are all null.
        return new records.FourteenFieldRecord[size];
    }
}
