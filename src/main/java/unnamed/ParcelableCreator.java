/*
 * Rebuilds text-block, account-request and text-region parcels. Each case reads one object into
 * slots indexed by field id and hands them to a constructor, and newArray chooses the same class
 * for each kind.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads the safe parcels written by their writeToParcel, by field id; kind names the parcel.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Any kind other than 3 or 12 is read as a TextRegion.
        switch (this.kind) {
            case 3: {
                // Each creator sits at the position of its format letter, so field 2 gets
                // Rect.CREATOR, field 3 gets Point.CREATOR and field 5 gets
                // ParcelableTextBlock.CREATOR.
                Object[] v = ParcelUtils.readObject(parcel, "splsl", null, Rect.CREATOR, Point.CREATOR, null, ParcelableTextBlock.CREATOR);
                return new TextBlockInfo((String) v[1], (Rect) v[2], (ArrayList) v[3], (String) v[4], (ArrayList) v[5]);
            }
            case 12: {
                // Fields 1, 4 and 5 go through ParcelUtils converters, while the binder in field 2
                // and the ConnectionResult in field 3 are cast.
                Object[] v = ParcelUtils.readObject(parcel, "ibpzz", null, null, ConnectionResult.CREATOR);
                return new AccountRequest(ParcelUtils.intOf(v[1]), (IBinder) v[2], (ConnectionResult) v[3], ParcelUtils.booleanOf(v[4]), ParcelUtils.booleanOf(v[5]));
            }
            default: {
                Object[] v = ParcelUtils.readObject(parcel, "splff", null, Rect.CREATOR, Point.CREATOR);
                return new TextRegion((String) v[1], (Rect) v[2], (ArrayList) v[3], ParcelUtils.floatOf(v[4]), ParcelUtils.floatOf(v[5]));
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Must stay in step with the kinds in createFromParcel.
        switch (this.kind) {
            case 3:
                return new TextBlockInfo[size];
            case 12:
                return new AccountRequest[size];
            default:
                return new TextRegion[size];
        }
    }
}
