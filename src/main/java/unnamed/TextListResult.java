/*
 * Parcelable result holding a label and a list of items. writeToParcel frames both inside a header
 * block, with the label as field 1 and the list as field 2. Closing the block uses the start
 * position that beginHeader returned. CREATOR comes from SafeParcelCreator with argument 6.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class TextListResult extends ParcelableBase {
    public static final Parcelable.Creator<TextListResult> CREATOR = new SafeParcelCreator(6);

    public final String label;
    public final List items;

    public TextListResult(String label, ArrayList items) {
        this.label = label;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelUtils.beginHeader(dest, 20293);
        ParcelUtils.writeString(dest, 1, label);
        ParcelUtils.writeParcelableList(dest, 2, items);
        ParcelUtils.endHeader(dest, start);
    }
}
