/*
 * Serialises values into an Android Parcel as id-tagged fields, where each field is a header int
 * carrying the caller's field id, followed by the value. Fixed-size values use writeHeader, which
 * packs the id and a byte length into one int. Variable-size values use startLengthField and
 * endLengthField, which reserve a length int, write the payload, then seek back to fill in the
 * length. A whole object is framed by calling beginObject, writing its fields, then passing the
 * returned position to finishObject. The nullable writers skip the field on null unless writeNull
 * is set, in which case they write a header with length 0.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelWriter {
    // 20293 is the field id that marks the object header.
    public static int beginObject(Parcel parcel) {
        // The returned payload start must reach finishObject unchanged; every field written in
        // between is counted in the object's length.
        return startLengthField(parcel, 20293);
    }

    public static void finishObject(Parcel parcel, int start) {
        endLengthField(parcel, start);
    }

    public static void writeBoolean(Parcel out, int id, boolean n) {
        // A boolean takes a full 4-byte int, 1 or 0.
        writeHeader(out, id, 4);
        out.writeInt(n ? 1 : 0);
    }

    public static void writeBundle(Parcel out, int id, Bundle b, boolean writeNull) {
        if (b == null) {
            if (writeNull) {
                // A zero-length header records the field as present but null, instead of leaving
                // it out.
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        out.writeBundle(b);
        endLengthField(out, pos);
    }

    public static void writeByte(Parcel out, int id, byte n) {
        writeHeader(out, id, 4);
        // The byte is widened to an int with its sign kept, so -1 is stored as the int -1.
        out.writeInt(n);
    }

    public static void writeByteArray(Parcel out, int id, byte[] b, boolean writeNull) {
        if (b == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        out.writeByteArray(b);
        endLengthField(out, pos);
    }

    public static void writeByteArrayArray(Parcel out, int id, byte[][] b, boolean writeNull) {
        if (b == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        // The element count comes first, then each inner array through Parcel.writeByteArray,
        // which records its own length.
        int len = b.length;
        out.writeInt(len);
        for (int i = 0; i < len; i++) {
            out.writeByteArray(b[i]);
        }
        endLengthField(out, pos);
    }

    public static void writeDouble(Parcel out, int id, double n) {
        // A double is declared as an 8-byte payload.
        writeHeader(out, id, 8);
        out.writeDouble(n);
    }

    public static void writeFloat(Parcel out, int id, float n) {
        writeHeader(out, id, 4);
        out.writeFloat(n);
    }

    public static void writeFloatObject(Parcel out, int id, Float f, boolean writeNull) {
        if (f == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        writeHeader(out, id, 4);
        out.writeFloat(f);
    }

    public static void writeIBinder(Parcel out, int id, IBinder b, boolean writeNull) {
        if (b == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        out.writeStrongBinder(b);
        endLengthField(out, pos);
    }

    public static void writeInt(Parcel out, int id, int n) {
        writeHeader(out, id, 4);
        out.writeInt(n);
    }

    public static void writeIntArray(Parcel out, int id, int[] ns, boolean writeNull) {
        if (ns == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        out.writeIntArray(ns);
        endLengthField(out, pos);
    }

    public static void writeIntegerObject(Parcel out, int id, Integer n, boolean writeNull) {
        if (n == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        writeHeader(out, id, 4);
        out.writeInt(n);
    }

    public static void writeLong(Parcel out, int id, long n) {
        writeHeader(out, id, 8);
        out.writeLong(n);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable p, int idx, boolean writeNull) {
        if (p == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        p.writeToParcel(out, idx);
        endLengthField(out, pos);
    }

    public static void writeString(Parcel out, int id, String s, boolean writeNull) {
        if (s == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        out.writeString(s);
        endLengthField(out, pos);
    }

    public static void writeStringArray(Parcel out, int id, String[] ss, boolean writeNull) {
        if (ss == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        out.writeStringArray(ss);
        endLengthField(out, pos);
    }

    public static void writeStringList(Parcel out, int id, List l, boolean writeNull) {
        if (l == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        out.writeStringList(l);
        endLengthField(out, pos);
    }

    public static void writeParcelableArray(Parcel out, int id, Parcelable[] ps, int idx, boolean writeNull) {
        if (ps == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        int len = ps.length;
        out.writeInt(len);
        for (int i = 0; i < len; i++) {
            Parcelable p = ps[i];
            if (p == null) {
                // A 0 written where the length marker would go stands for a null element.
                out.writeInt(0);
            } else {
                writeNestedParcelable(out, p, idx);
            }
        }
        endLengthField(out, pos);
    }

    public static void writeParcelableList(Parcel out, int id, List ps, boolean writeNull) {
        if (ps == null) {
            if (writeNull) {
                writeHeader(out, id, 0);
            }
            return;
        } 
        int pos = startLengthField(out, id);
        int len = ps.size();
        out.writeInt(len);
        for (int i = 0; i < len; i++) {
            Parcelable p = (Parcelable)ps.get(i);
            if (p == null) {
                out.writeInt(0);
            } else {
                // Passes flags 0 for every element, unlike writeParcelableArray, which forwards
                // the caller's flags.
                writeNestedParcelable(out, p, 0);
            }
        }
        endLengthField(out, pos);
    }

    // Writes the field header with a length placeholder and returns where the payload starts.
    private static int startLengthField(Parcel out, int id) {
        // The upper 16 bits are all ones instead of a length, and the id stays in the low 16 bits;
        // the real length goes in the next int, which endLengthField patches.
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    // Goes back and fills in the payload length written since start.
    private static void endLengthField(Parcel out, int start) {
        int pos = out.dataPosition();
        // start - 4 is the placeholder int written just before start. Example: with start 108 and
        // position 120 after the payload, 12 is written at 104 and the position returns to 120 so
        // later writes append.
        out.setDataPosition(start - 4);
        out.writeInt(pos - start);
        out.setDataPosition(pos);
    }

    // Packs the field id and a short payload length into one int.
    private static void writeHeader(Parcel out, int id, int len) {
        // The id occupies the low 16 bits and the length the upper 16. Example: id 5 with length 4
        // gives 5 | (4 << 16) = 262149. An id that does not fit in 16 bits would spill into the
        // length bits; the lengths passed in this class are 0, 4 and 8.
        out.writeInt(id | (len << 16));
    }

    // Writes a presence marker, then the parcelable, then patches the marker with its length.
    private static void writeNestedParcelable(Parcel out, Parcelable p, int idx) {
        int pos = out.dataPosition();
        // A placeholder later overwritten with the payload size. Example: with the marker at 40
        // and the payload running from 44 to 60, the marker becomes 16.
        out.writeInt(1);
        int pos2 = out.dataPosition();
        p.writeToParcel(out, idx);
        int pos3 = out.dataPosition();
        out.setDataPosition(pos);
        out.writeInt(pos3 - pos2);
        out.setDataPosition(pos3);
    }
}
