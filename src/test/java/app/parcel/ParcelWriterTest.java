/*
 * Writes a small object with ParcelWriter and reads the Parcel back one int at a time to check the
 * exact layout. beginObject and finishObject wrap the fields: the object starts with a fixed
 * header word, then a length. Each field has a header word with the field id in the low 16 bits
 * and the length in the high 16 bits. When the high half is 0xFFFF, a separate length int follows
 * instead.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelWriterTest {

    @Test
    public void fieldsCarryHeadersWithIdAndLength() {
        Parcel p = Parcel.obtain();
        // The returned position is where the object's length is measured from; finishObject uses
        // it to fill in that length.
        int start = ParcelWriter.beginObject(p);
        ParcelWriter.writeInt(p, 3, 42);
        ParcelWriter.writeString(p, 2, "abc", false);
        // A null string written with the flag true still produces a field: one header with id 5
        // and length 0.
        ParcelWriter.writeString(p, 5, null, true);
        // A null string written with the flag false produces nothing, which is why the reads end
        // right after field 5.
        ParcelWriter.writeString(p, 6, null, false);
        ParcelWriter.finishObject(p, start);
        int end = p.dataPosition();

        p.setDataPosition(0);
        // The object's fixed header word comes first.
        assertEquals(0xFFFF0000 | 20293, p.readInt());
        // The length equals the bytes from the position that beginObject returned up to the end.
        assertEquals(end - start, p.readInt());
        // An int field: id 3 in the low half and length 4 (one int) in the high half, followed by
        // 42.
        assertEquals(0x00040003, p.readInt());
        assertEquals(42, p.readInt());
        // For the string field the high half is 0xFFFF, so the length follows as a separate int.
        assertEquals(0xFFFF0002, p.readInt());
        int len = p.readInt();
        int payload = p.dataPosition();
        assertEquals("abc", p.readString());
        // The stored length covers exactly the bytes that the Parcel's own string encoding takes.
        assertEquals(len, p.dataPosition() - payload);
        // 5 is field 5's header with zero length in the high half.
        assertEquals(5, p.readInt());
        // Nothing follows field 5, so field 6 wrote no bytes.
        assertEquals(end, p.dataPosition());
        p.recycle();
    }
}
