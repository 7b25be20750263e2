/*
 * Holds one region's name, bounds, label, two scale factors and two lists, and writes them to a
 * Parcel as a block of numbered fields. writeToParcel opens a header, writes the fields under ids
 * 1 to 7, and then closes the header; CREATOR is the Parcelable factory for reading one back.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class RegionInfo extends ParcelableBase
{
    public static final Parcelable.Creator<RegionInfo> CREATOR;
    public final String name;
    public final Rect bounds;
    public final List tagList;
    public final String label;
    public final float scaleX;
    public final float scaleY;
    public final List extraList;

    public RegionInfo(final float scaleX, final float scaleY, final Rect bounds, final String name, final String label, final ArrayList tagList, final ArrayList extraList) {
        this.name = name;
        this.bounds = bounds;
        this.tagList = tagList;
        this.label = label;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.extraList = extraList;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int beginHeader = ParcelUtils.beginHeader(parcel, 20293);
        ParcelUtils.writeString(parcel, 1, this.name);
        ParcelUtils.writeParcelable(parcel, 2, this.bounds, n);
        ParcelUtils.writeParcelableList(parcel, 3, this.tagList);
        ParcelUtils.writeString(parcel, 4, this.label);
        // Each scale float is preceded by a call that pairs its field id with 4, which is the byte
        // size of the float written next.
        ParcelUtils.writeShortPair(parcel, 5, 4);
        parcel.writeFloat(this.scaleX);
        ParcelUtils.writeShortPair(parcel, 6, 4);
        parcel.writeFloat(this.scaleY);
        ParcelUtils.writeParcelableList(parcel, 7, this.extraList);
        // Closes the block opened by beginHeader; every field has to be written between the two
        // calls.
        ParcelUtils.endHeader(parcel, beginHeader);
    }

    static {
        CREATOR = new ParcelCreator(4);
    }
}
