package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public abstract class ParcelUtils {
    public static void writeParcelable(Parcel parcel, int fieldId, Parcelable value, int flags) {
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
        parcel.writeInt(length);
        for (int i = 0; i < length; i++) {
            Parcelable item = values[i];
            if (item == null) {
                parcel.writeInt(0);
            } else {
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
            Parcelable item = (Parcelable) list.get(i);
            if (item == null) {
                parcel.writeInt(0);
            } else {
                int elemSizePos = parcel.dataPosition();
                parcel.writeInt(1);
                int payloadStart = parcel.dataPosition();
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
        parcel.writeInt(fieldId | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void endHeader(Parcel parcel, int sizePos) {
        int endPos = parcel.dataPosition();
        parcel.setDataPosition(sizePos - 4);
        parcel.writeInt(endPos - sizePos);
        parcel.setDataPosition(endPos);
    }

    public static void writeHeader(Parcel parcel, int lower, int upper) {
        parcel.writeInt((upper << 16) | lower);
    }
}
