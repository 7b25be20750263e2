/*
 * Kind 0 reads a boolean and then an int into AvailabilityResponse. Any other kind, not only 7,
 * reads an int and then a boolean into ResultParcel. The two types store their fields in opposite
 * order, and values come back from index 1. newArray uses the same kind test.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the module install replies; kind 0 is AvailabilityResponse, 7 ResultParcel.
 */
public final class InstallResponseCreator implements Parcelable.Creator {
    public final int kind;

    public InstallResponseCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        if (this.kind == 0) {
            Object[] v = ParcelUtils.readObject(parcel, "zi");
            return new AvailabilityResponse(ParcelUtils.booleanOf(v[1]), ParcelUtils.intOf(v[2]));
        }
        Object[] v = ParcelUtils.readObject(parcel, "iz");
        return new ResultParcel(ParcelUtils.intOf(v[1]), ParcelUtils.booleanOf(v[2]));
    }

    @Override
    public final Object[] newArray(int size) {
        return this.kind == 0 ? new AvailabilityResponse[size] : new ResultParcel[size];
    }
}
