package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcel extends s
{
    public static final Parcelable.Creator<ResultParcel> CREATOR;
    public final int code;
    public final boolean flag;
    
    static {
        CREATOR = new h40(7);
    }
    
    public ResultParcel(final int code, final boolean flag) {
        this.code = code;
        this.flag = flag;
    }
    
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int beginHeader = lq1.e(parcel, 20293);
        lq1.g(parcel, 1, 4);
        parcel.writeInt(this.code);
        lq1.g(parcel, 2, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        lq1.f(parcel, beginHeader);
    }
}
