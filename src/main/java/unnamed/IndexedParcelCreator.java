/*
 * kind is stored but ignored: every parcel is read as a ResponseParcel. Fields 1 to 3 are an int,
 * a ConnectionResult and an AccountRequest, and each nested parcel is read by its own CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the safe parcels written by their writeToParcel, by field id; kind names the parcel.
 */
public final class IndexedParcelCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Object[] v = ParcelUtils.readObject(parcel, "ipp", null, ConnectionResult.CREATOR, AccountRequest.CREATOR);
        return new ResponseParcel(ParcelUtils.intOf(v[1]), (ConnectionResult) v[2], (AccountRequest) v[3]);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ResponseParcel[size];
    }
}
