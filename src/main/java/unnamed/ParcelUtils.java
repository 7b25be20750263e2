/*
 * Writes and reads a field-framed layout for Parcelable data. Each write helper brackets its value
 * with beginHeader, which emits the field id with an all-ones high half plus a zero size
 * placeholder, and endHeader, which goes back and fills in the body's byte length.
 * readObjectHeader checks an object header and returns the object's end; readObject walks the
 * field headers up to that end, dispatches on a per-id type letter, and each typed reader moves to
 * the field's declared end. intOf, booleanOf, longOf and floatOf turn absent slots into zero
 * defaults.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public abstract class ParcelUtils {
    public static void writeParcelable(Parcel parcel, int fieldId, Parcelable value, int flags) {
        // A null value writes nothing, not even a header, so the field is absent and a reader
        // leaves its slot null.
        if (value == null) {
            return;
        }
        int sizePos = beginHeader(parcel, fieldId);
        value.writeToParcel(parcel, flags);
        endHeader(parcel, sizePos);
    }

    public static void writeString(Parcel parcel, int fieldId, String value) {
        if (value == null) {
            return;
        }
        int sizePos = beginHeader(parcel, fieldId);
        parcel.writeString(value);
        endHeader(parcel, sizePos);
    }

    public static void writeParcelableArray(Parcel parcel, int fieldId, Parcelable[] values, int flags) {
        if (values == null) {
            return;
        }
        int sizePos = beginHeader(parcel, fieldId);
        int length = values.length;
        // Count first, then per item a 0 for null or the item's size followed by its body.
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable item = values[i];
            if (item == null) {
                parcel.writeInt(0);
            } else {
                // Writes a placeholder, notes where the payload starts, then returns to overwrite
                // the placeholder with the payload length and jumps back to the end; an item
                // writing 12 bytes leaves 12 ahead of its body.
                int elemSizePos = parcel.dataPosition();
                parcel.writeInt(1);
                int payloadStart = parcel.dataPosition();
                item.writeToParcel(parcel, flags);
                int payloadEnd = parcel.dataPosition();
                parcel.setDataPosition(elemSizePos);
                parcel.writeInt(payloadEnd - payloadStart);
                parcel.setDataPosition(payloadEnd);
            }
        }
        endHeader(parcel, sizePos);
    }

    public static void writeParcelableList(Parcel parcel, int fieldId, List list) {
        if (list == null) {
            return;
        }
        int sizePos = beginHeader(parcel, fieldId);
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            // Each element is cast to Parcelable, so a non-Parcelable element throws
            // ClassCastException partway through the write.
            Parcelable item = (Parcelable) list.get(i);
            if (item == null) {
                parcel.writeInt(0);
            } else {
                int elemSizePos = parcel.dataPosition();
                parcel.writeInt(1);
                int payloadStart = parcel.dataPosition();
                // Elements are written with flags 0, while the array variant passes its caller's
                // flags.
                item.writeToParcel(parcel, 0);
                int payloadEnd = parcel.dataPosition();
                parcel.setDataPosition(elemSizePos);
                parcel.writeInt(payloadEnd - payloadStart);
                parcel.setDataPosition(payloadEnd);
            }
        }
        endHeader(parcel, sizePos);
    }

    public static int beginHeader(Parcel parcel, int fieldId) {
        // Example: field id 3 gives 0xFFFF0003; the all-ones high half tells readSize to take the
        // size from the next int.
        parcel.writeInt(fieldId | 0xFFFF0000);
        parcel.writeInt(0);
        // Returns the position just past the size placeholder, which endHeader needs.
        return parcel.dataPosition();
    }

    public static void endHeader(Parcel parcel, int sizePos) {
        int endPos = parcel.dataPosition();
        // sizePos - 4 is the placeholder: sizePos 108 and endPos 140 store 32, then writing
        // resumes at 140.
        parcel.setDataPosition(sizePos - 4);
        parcel.writeInt(endPos - sizePos);
        parcel.setDataPosition(endPos);
    }

    public static void writeHeader(Parcel parcel, int lower, int upper) {
        // Example: lower 2 and upper 4 give 0x00040002.
        parcel.writeInt((upper << 16) | lower);
    }

    public static void writeShortPair(Parcel parcel, int fieldId, int size) {
        // Puts the size inline in the high half; a size of 0xFFFF would read back as the extended
        // form.
        writeHeader(parcel, fieldId, size);
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        // A null interface writes a null binder.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    // Reads a non-null marker, then the object, as AIDL writes a typed parcelable.
    public static Object createTyped(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void checkConsumed(Parcel parcel) {
        // Throws if any bytes remain unread; a fully read parcel passes.
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    // Reading side: a field header is the field id in the low 16 bits and its size in the high 16
    // bits, or 0xffff there and the size in the next int.
    public static int readFieldHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int readSize(Parcel parcel, int header) {
        // Example: header 0x00080005 gives size 8 with no extra read; header 0xFFFF0005 reads the
        // size from the next int.
        return (header & 0xffff0000) != 0xffff0000 ? header >> 16 & 0xffff : parcel.readInt();
    }

    // Returns the position where the object that starts here ends.
    public static int readObjectHeader(Parcel parcel) {
        int header = readFieldHeader(parcel);
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // Only the low 16 bits are compared with 20293; the size has already been read either way.
        if ((header & 0xffff) != 20293) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // end < start catches int overflow from a huge size; end beyond dataSize catches a size
        // larger than the parcel.
        if (end < start || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static void skipField(Parcel parcel, int header) {
        // Skips the field's body unread; the header must already have been consumed.
        parcel.setDataPosition(parcel.dataPosition() + readSize(parcel, header));
    }

    public static void checkEnd(Parcel parcel, int end) {
        // The field loop stops at or past end, so this throws only when a field's declared size
        // ran beyond the object.
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }

    public static int readInt(Parcel parcel, int header) {
        // The declared size is consumed but ignored; exactly one int is read.
        readSize(parcel, header);
        return parcel.readInt();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return readInt(parcel, header) != 0;
    }

    public static long readLong(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readLong();
    }

    public static float readFloat(Parcel parcel, int header) {
        readSize(parcel, header);
        return parcel.readFloat();
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        String value = parcel.readString();
        // Jumping to start + size skips any padding, whatever readString actually consumed.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static int[] readIntArray(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        int[] value = parcel.createIntArray();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static IBinder readBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Object readParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        Object value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    // Reads a list that writeParcelableList wrote: count, then per item a 0 or its size and body.
    public static ArrayList readList(Parcel parcel, int header, Parcelable.Creator creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        int count = parcel.readInt();
        // count becomes the initial capacity, so a negative count makes the ArrayList constructor
        // throw IllegalArgumentException.
        ArrayList list = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            int itemSize = parcel.readInt();
            // A size of 0 is the null marker writeParcelableList writes.
            if (itemSize == 0) {
                list.add(null);
                continue;
            }
            int itemStart = parcel.dataPosition();
            list.add(creator.createFromParcel(parcel));
            // Each item ends at its recorded size, however much the creator read.
            parcel.setDataPosition(itemStart + itemSize);
        }
        parcel.setDataPosition(start + size);
        return list;
    }

    // Reads one object's fields by id. types holds one letter per field id from 1: i int,
    // z boolean, j long, f float, s String, p parcelable, l list, I int[], b binder; creators holds
    // the creator for a p or l field at the same index. Unknown ids are skipped.
    public static Object[] readObject(Parcel parcel, String types, Parcelable.Creator... creators) {
        // One slot per type letter plus slot 0, so values[id] matches the field id; slot 0 and
        // fields not present stay null.
        Object[] values = new Object[types.length() + 1];
        int end = readObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = readFieldHeader(parcel);
            int id = header & 0xffff;
            // Id 0 and ids past the types string map to '-', which falls through to skipField.
            char type = id >= 1 && id <= types.length() ? types.charAt(id - 1) : '-';
            switch (type) {
                case 'i':
                    values[id] = readInt(parcel, header);
                    break;
                case 'z':
                    values[id] = readBoolean(parcel, header);
                    break;
                case 'j':
                    values[id] = readLong(parcel, header);
                    break;
                case 'f':
                    values[id] = readFloat(parcel, header);
                    break;
                case 's':
                    values[id] = readString(parcel, header);
                    break;
                case 'p':
                    // creators[id - 1] must hold this field's creator, so creators has to reach
                    // that index; entries for other letters may be null.
                    values[id] = readParcelable(parcel, header, creators[id - 1]);
                    break;
                case 'l':
                    values[id] = readList(parcel, header, creators[id - 1]);
                    break;
                case 'I':
                    values[id] = readIntArray(parcel, header);
                    break;
                case 'b':
                    values[id] = readBinder(parcel, header);
                    break;
                default:
                    skipField(parcel, header);
                    break;
            }
        }
        checkEnd(parcel, end);
        return values;
    }

    public static int intOf(Object value) {
        // An absent field reads as 0; a value of another boxed type throws ClassCastException.
        return value == null ? 0 : (Integer) value;
    }

    public static boolean booleanOf(Object value) {
        // Absent reads as false.
        return value != null && (Boolean) value;
    }

    public static long longOf(Object value) {
        // Absent reads as 0L.
        return value == null ? 0L : (Long) value;
    }

    /**
     * Absent reads as 0.0f.
     */
    public static float floatOf(Object value) {
        return value == null ? 0.0f : (Float) value;
    }
}
