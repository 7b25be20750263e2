/*
 * Rebuilds parcel objects by reading one object's fields into an array of slots and passing those
 * slots to the matching constructor. createFromParcel and newArray must pick the same class for
 * each kind.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads the safe parcels written by their writeToParcel, by field id; kind names the parcel.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Kinds 4 and 17 have their own layouts, and every other kind value falls through to
        // ParcelablePayload.
        switch (this.kind) {
            case 4: {
                // The creators line up with the format letters by position, with null where a
                // field needs none. Slots of v are read from 1 upward to match field ids, and slot
                // 0 is not used here.
                Object[] v = ParcelUtils.readObject(parcel, "splsffl", null, Rect.CREATOR, Point.CREATOR, null, null, null, TextRegion.CREATOR);
                // Constructor order differs from field order: the floats from fields 5 and 6 come
                // first, then the rectangle from field 2.
                return new RegionInfo(ParcelUtils.floatOf(v[5]), ParcelUtils.floatOf(v[6]), (Rect) v[2], (String) v[1], (String) v[4], (ArrayList) v[3], (ArrayList) v[7]);
            }
            case 17: {
                Object[] v = ParcelUtils.readObject(parcel, "sl", null, DetectionResult.CREATOR);
                return new LabelledList((String) v[1], (ArrayList) v[2]);
            }
            default: {
                Object[] v = ParcelUtils.readObject(parcel, "ssszisz");
                return new ParcelablePayload((String) v[1], (String) v[2], (String) v[3], ParcelUtils.booleanOf(v[4]), ParcelUtils.intOf(v[5]), (String) v[6], ParcelUtils.booleanOf(v[7]));
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Uses the same kind split as createFromParcel, so each array's type matches the objects
        // it holds.
        switch (this.kind) {
            case 4:
                return new RegionInfo[size];
            case 17:
                return new LabelledList[size];
            default:
                return new ParcelablePayload[size];
        }
    }
}
