/*
 * describeContents always reports 0, which tells Android that no file descriptors or other special
 * contents are in the parcel.
 */
package unnamed;

import android.os.Parcelable;

/**
 * Base of the safe parcels: each subclass writes its fields with ParcelUtils under one object
 * header, and its creator reads them back by field id.
 */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
