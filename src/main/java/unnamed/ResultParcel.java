/*
 * Parcelable carrying an int code and a boolean flag, written as two numbered int fields inside a
 * header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcel extends ParcelableBase
{
    public static final Parcelable.Creator<ResultParcel> CREATOR;
    public final int code;
    public final boolean flag;
    
    static {
        CREATOR = new InstallResponseCreator(7);
    }
    
    public ResultParcel(final int code, final boolean flag) {
        this.code = code;
        this.flag = flag;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // endHeader receives the position returned here, so both fields must be written between
        // these two calls. The flag is written as 1 or 0.
        final int beginHeader = ParcelUtils.beginHeader(parcel, 20293);
        ParcelUtils.writeShortPair(parcel, 1, 4);
        parcel.writeInt(this.code);
        ParcelUtils.writeShortPair(parcel, 2, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelUtils.endHeader(parcel, beginHeader);
    }
}
