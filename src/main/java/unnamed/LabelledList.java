/*
 * Parcelable pairing a label with a list of parcelable entries. writeToParcel writes them as
 * fields 1 and 2 inside one object header, and CREATOR builds LabelledList instances from a
 * parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class LabelledList extends ParcelableBase {
    public static final Parcelable.Creator<LabelledList> CREATOR = new ParcelCreator(17);
    public final String label;
    public final List entries;

    public LabelledList(String label, List list) {
        this.label = label;
        this.entries = list;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = ParcelUtils.beginHeader(parcel, 20293);
        ParcelUtils.writeString(parcel, 1, this.label);
        ParcelUtils.writeParcelableList(parcel, 2, this.entries);
        // Closes the header at the position beginHeader returned, after both fields are written.
        ParcelUtils.endHeader(parcel, beginObjectHeader);
    }
}
