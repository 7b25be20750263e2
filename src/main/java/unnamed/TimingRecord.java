/*
 * Parcelable record of four int fields and a millisecond timestamp, written as a headed block of
 * numbered fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimingRecord extends ParcelableBase {
    public static final Parcelable.Creator<TimingRecord> CREATOR = new IndexedCreator(13);
    public final int category;
    public final int subcategory;
    public final int index;
    public final int count;
    public final long timestampMillis;

    /**
     * The timestamp comes first here but is written last, as field 5.
     */
    public TimingRecord(long timestampMillis, int category, int subcategory, int index, int count) {
        this.category = category;
        this.subcategory = subcategory;
        this.index = index;
        this.count = count;
        this.timestampMillis = timestampMillis;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel out, int i) {
        // The start position is kept so that endHeader can close the block once every field is
        // written.
        int headerStart = ParcelUtils.beginHeader(out, 20293);
        // Each value is preceded by its field number and byte size: 4 for each int and 8 for the
        // long.
        ParcelUtils.writeShortPair(out, 1, 4);
        out.writeInt(this.category);
        ParcelUtils.writeShortPair(out, 2, 4);
        out.writeInt(this.subcategory);
        ParcelUtils.writeShortPair(out, 3, 4);
        out.writeInt(this.index);
        ParcelUtils.writeShortPair(out, 4, 4);
        out.writeInt(this.count);
        ParcelUtils.writeShortPair(out, 5, 8);
        out.writeLong(this.timestampMillis);
        ParcelUtils.endHeader(out, headerStart);
    }
}
