/*
 * Parcelable base for saved state that wraps a parent state. A null parent is rejected through
 * AppLog and a thrown NullPointerException, the EMPTY_STATE sentinel is stored as null, and a
 * parcel holding no parent is read back as EMPTY_STATE.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseSavedState implements Parcelable {

    public static final SavedState EMPTY_STATE = new SavedState();

    public final Parcelable superState;

    public BaseSavedState(Parcelable superState) {
        if (superState == null) {
            AppLog.reportNull("superState must not be null");
            throw null;
        }

        // Storing the sentinel as null means writeToParcel writes null, which the parcel
        // constructor turns back into EMPTY_STATE.
        this.superState = superState == EMPTY_STATE ? null : superState;
    }

    public BaseSavedState() {
        this.superState = null;
    }

    public BaseSavedState(Parcel source, ClassLoader loader) {
        Parcelable superState = source.readParcelable(loader);
        if (superState == null) {
            superState = EMPTY_STATE;
        }

        this.superState = superState;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.superState, flags);
    }

    public static final Parcelable.Creator<BaseSavedState> CREATOR =
            new SavedStateCreator(0);
}
