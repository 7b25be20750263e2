/*
 * Saved view state that adds no fields of its own and restores only what its parent class reads,
 * using the given class loader.
 */
package unnamed;

import android.os.Parcel;

/**
 * Saved state of a view that keeps only its parent's state.
 */
public final class ParcelableState extends BaseSavedState {
    public ParcelableState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
