/*
 * Reads one of four parcel types chosen by kind: 1 is ConnectionResult, 13 TimingRecord, 14
 * DetectionResult, and any other kind ParcelableVersion. ParcelUtils.readObject gets a format
 * string with one letter per field, plus a creator for each field in order. Values come back
 * indexed from 1, one per letter, as the constructors' use of v[1] onward shows. newArray follows
 * the same switch, so the array type always matches the object type.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads the safe parcels written by their writeToParcel, by field id; kind names the parcel.
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 1: {
                // The creators line up with the format letters; null marks a field that needs no
                // creator.
                Object[] v = ParcelUtils.readObject(parcel, "iips", null, null, PendingIntent.CREATOR);
                return new ConnectionResult(ParcelUtils.intOf(v[1]), ParcelUtils.intOf(v[2]), (PendingIntent) v[3], (String) v[4]);
            }
            case 13: {
                Object[] v = ParcelUtils.readObject(parcel, "iiiij");
                // The fifth field goes to the constructor first, followed by fields 1 to 4.
                return new TimingRecord(ParcelUtils.longOf(v[5]), ParcelUtils.intOf(v[1]), ParcelUtils.intOf(v[2]), ParcelUtils.intOf(v[3]), ParcelUtils.intOf(v[4]));
            }
            case 14: {
                Object[] v = ParcelUtils.readObject(parcel, "splsl", null, Rect.CREATOR, Point.CREATOR, null, ParcelableTextBlock.CREATOR);
                return new DetectionResult((String) v[1], (Rect) v[2], (ArrayList) v[3], (String) v[4], (ArrayList) v[5]);
            }
            default: {
                Object[] v = ParcelUtils.readObject(parcel, "sij");
                // A third field that reads back as null becomes -1, and the first field, the
                // String, goes to the constructor last.
                return new ParcelableVersion(ParcelUtils.intOf(v[2]), v[3] == null ? -1L : (Long) v[3], (String) v[1]);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 1:
                return new ConnectionResult[size];
            case 13:
                return new TimingRecord[size];
            case 14:
                return new DetectionResult[size];
            default:
                return new ParcelableVersion[size];
        }
    }
}
