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
public final class SafeParcelCreator implements Parcelable.Creator {
    public final int kind;

    public SafeParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                ParcelUtils.readObject(parcel, "");
                return new SafeParcelPayload();
            case 3: {
                Object[] v = ParcelUtils.readObject(parcel, "p", PendingIntent.CREATOR);
                return new PendingIntentHolder((PendingIntent) v[1]);
            }
            case 5: {
                Object[] v = ParcelUtils.readObject(parcel, "splslff", null, Rect.CREATOR, Point.CREATOR, null, RegionInfo.CREATOR);
                return new ParcelableTextBlock(ParcelUtils.floatOf(v[6]), ParcelUtils.floatOf(v[7]), (Rect) v[2], (String) v[1], (String) v[4], (ArrayList) v[3], (ArrayList) v[5]);
            }
            default: {
                Object[] v = ParcelUtils.readObject(parcel, "sl", null, TextBlockInfo.CREATOR);
                return new TextListResult((String) v[1], (ArrayList) v[2]);
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 0:
                return new SafeParcelPayload[size];
            case 3:
                return new PendingIntentHolder[size];
            case 5:
                return new ParcelableTextBlock[size];
            default:
                return new TextListResult[size];
        }
    }
}
