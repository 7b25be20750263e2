/*
 * Parcelable holding a version number, a ConnectionResult and an AccountRequest. It is recreated
 * through IndexedParcelCreator(9) and written as a headed block of three numbered fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResponseParcel extends ParcelableBase {

    public static final Parcelable.Creator<ResponseParcel> CREATOR
            = new IndexedParcelCreator(9);

    public final int version;
    public final ConnectionResult connectionResult;
    public final AccountRequest accountRequest;

    public ResponseParcel(int version, ConnectionResult connectionResult, AccountRequest accountRequest) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.accountRequest = accountRequest;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position returned by beginHeader is passed to endHeader only after fields 1 to 3 are
        // written, so every field lies inside the block.
        final int beginHeader = ParcelUtils.beginHeader(dest, 20293);

        // Field 1: 4 bytes
        ParcelUtils.writeShortPair(dest, 1, Integer.BYTES);
        dest.writeInt(version);

        // Field 2: connection outcome
        ParcelUtils.writeParcelable(dest, 2, connectionResult, flags);

        // Field 3: account request
        ParcelUtils.writeParcelable(dest, 3, accountRequest, flags);

        ParcelUtils.endHeader(dest, beginHeader);
    }
}
