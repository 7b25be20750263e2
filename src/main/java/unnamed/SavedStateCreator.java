/*
 * Parcel creator whose kind fixes the restored type: kind 0 yields BaseSavedState and any other
 * kind ParcelableState. The loader-less createFromParcel does the same as the other overload with
 * a null class loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (kind) {
            case 0:
                // Kind 0 accepts only a parcel whose leading parcelable is null and then returns
                // the shared EMPTY_STATE; anything else is logged through AppLog.error and yields
                // null.
                if (parcel.readParcelable(classLoader) == null) {
                    return BaseSavedState.EMPTY_STATE;
                }
                AppLog.error("superState must be null");
                return null;
            default:
                return new ParcelableState(parcel, classLoader);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                // The array's element type follows kind, matching what createFromParcel returns
                // for the same creator.
                return new BaseSavedState[size];
            default:
                return new ParcelableState[size];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0:
                if (parcel.readParcelable(null) == null) {
                    return BaseSavedState.EMPTY_STATE;
                }
                AppLog.error("superState must be null");
                return null;
            default:
                return new ParcelableState(parcel, null);
        }
    }
}
