/*
 * Round-trip tests for the record creators: the first writes fields out of id order, plus one
 * extra field after the object, and checks where each value lands and where reading stops. The
 * second checks that a parcel with no object header, and a field of the wrong type, raise
 * BadParcelableException.
 */
package parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.BadParcelableException;
import android.os.Parcel;

import app.parcel.ParcelWriter;
import records.IntStringsRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordCreatorTest {

    @Test
    public void writtenRecordReadsBackByFieldId() {
        Parcel p = Parcel.obtain();
        int start = ParcelWriter.beginObject(p);
        ParcelWriter.writeString(p, 4, "subject", false);
        ParcelWriter.writeDouble(p, 9, 1.5);
        ParcelWriter.writeInt(p, 2, 7);
        ParcelWriter.writeString(p, 3, "a@b.c", false);
        // A null string written with the true flag reads back as a null array element.
        ParcelWriter.writeString(p, 5, null, true);
        ParcelWriter.finishObject(p, start);
        // This int lies after the finished object, so the creator must leave it unread.
        ParcelWriter.writeInt(p, 2, 99);
        int end = p.dataPosition();

        p.setDataPosition(0);
        IntStringsRecord r = (IntStringsRecord) new IntStringsRecordCreator().createFromParcel(p);
        assertEquals(7, r.value);
        // The array follows field ids 3, 4 and 5, not write order, and the double in field 9 is
        // skipped.
        assertArrayEquals(new String[] {"a@b.c", "subject", null}, r.strings);
        // The trailing int field occupies the last 8 bytes, so this position shows reading stopped
        // exactly at the object's end.
        assertEquals(end - 8, p.dataPosition());
        p.recycle();
    }

    @Test
    public void parcelWithoutObjectHeaderOrWithMistypedFieldIsRejected() {
        Parcel p = Parcel.obtain();
        ParcelWriter.writeInt(p, 2, 7);
        p.setDataPosition(0);
        assertThrows(BadParcelableException.class, () -> new IntStringsRecordCreator().createFromParcel(p));

        // The same parcel is rewritten from the start for the second case.
        p.setDataPosition(0);
        int start = ParcelWriter.beginObject(p);
        ParcelWriter.writeString(p, 4, "WPA", false);
        ParcelWriter.finishObject(p, start);
        p.setDataPosition(0);
        // Field 4 holds a string here, a type TypedLabelRecordCreator rejects.
        assertThrows(BadParcelableException.class, () -> new TypedLabelRecordCreator().createFromParcel(p));
        p.recycle();
    }
}
