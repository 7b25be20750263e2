/*
 * Pairs a name with a version held as an int or a long, and makes it parcelable. getVersion picks
 * the effective value, and equals, hashCode, toString and writeToParcel all go through it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableVersion extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableVersion> CREATOR;
    public final String name;
    public final int intVersion;
    public final long longVersion;

    static {
        CREATOR = new IndexedCreator(24);
    }

    /**
     * Sets intVersion to -1, so only the long value counts.
     */
    public ParcelableVersion(long v, String s) {
        this.name = s;
        this.longVersion = v;
        this.intVersion = -1;
    }

    public ParcelableVersion(int v, long v1, String s) {
        this.name = s;
        this.intVersion = v;
        this.longVersion = v1;
    }

    @Override
    public final boolean equals(Object object0) {
        if(object0 instanceof ParcelableVersion) {
            String s = ((ParcelableVersion)object0).name;
            String s1 = this.name;
            // Names compare null-safely and intVersion is never compared on its own, so (5, -1L,
            // n) equals (-1, 5L, n): both report version 5.
            return s1 != null && s1.equals(s) || s1 == null && s == null ? this.getVersion() == ((ParcelableVersion)object0).getVersion() : false;
        }
        return false;
    }

    /**
     * -1L in longVersion means unset: (7, -1L, "a") yields 7, while (7, 9L, "a") yields 9.
     */
    public final long getVersion() {
        long v = this.longVersion;
        return v == -1L ? ((long)this.intVersion) : v;
    }

    @Override
    public final int hashCode() {
        Object[] arr_object = new Object[2];
        Long long0 = this.getVersion();
        arr_object[0] = this.name;
        arr_object[1] = long0;
        return Arrays.hashCode(arr_object);
    }

    @Override
    public final String toString() {
        FieldStringBuilder builder0 = new FieldStringBuilder(this);
        builder0.addField(this.name, "name");
        builder0.addField(this.getVersion(), "version");
        return builder0.toString();
    }

    @Override  // android.os.Parcelable
    public final void writeToParcel(Parcel parcel0, int v) {
        // Field 3 carries getVersion rather than longVersion, so an unset long is written as the
        // widened int.
        int v2 = ParcelUtils.beginHeader(parcel0, 20293);
        ParcelUtils.writeString(parcel0, 1, this.name);
        ParcelUtils.writeHeader(parcel0, 2, 4);
        parcel0.writeInt(this.intVersion);
        long v4 = this.getVersion();
        ParcelUtils.writeHeader(parcel0, 3, 8);
        parcel0.writeLong(v4);
        ParcelUtils.endHeader(parcel0, v2);
    }
}
