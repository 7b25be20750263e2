/*
 * Holds a request that crosses process boundaries as a Parcelable: a version, an optional accessor
 * binder, a connection result and two flags. equals compares the connection result first, then the
 * Keyed object that each side's binder resolves to. writeToParcel opens one outer header, writes
 * the values as numbered fields 1 to 5, and closes the header last.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountRequest extends ParcelableBase {
    public static final Parcelable.Creator<AccountRequest> CREATOR = new ParcelableCreator(12);
    public final ConnectionResult account;
    /**
     * May be null; a null binder is left out as field 2 when written and compares as a null
     * accessor in equals.
     */
    public final IBinder accountBinder;
    public final boolean requireAccount;
    public final boolean resolveAllowed;
    public final int version;

    public AccountRequest(int version, IBinder accountBinder, ConnectionResult connectionResult, boolean requireAccount, boolean resolveAllowed) {
        this.version = version;
        this.accountBinder = accountBinder;
        this.account = connectionResult;
        this.requireAccount = requireAccount;
        this.resolveAllowed = resolveAllowed;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        // The same reference is equal at once. Otherwise the type, then the connection result,
        // then the accessor must match; account is dereferenced, so it must be non-null here.
        if (this != object) {
            if (!(object instanceof AccountRequest)) {
                return false;
            }
            AccountRequest accountRequest = (AccountRequest) object;
            if (!this.account.equals(accountRequest.account)) {
                return false;
            }
            Keyed createKeyed = null;
            IBinder iBinder = this.accountBinder;
            if (iBinder != null) {
                int flags = BaseOptions.NO_FLAGS;
                // queryLocalInterface gives the in-process object when there is one. Only a Keyed
                // result is used directly; otherwise the binder is wrapped in a new
                // AccountAccessorProxy, so each comparison may build a fresh proxy.
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                if (queryLocalInterface instanceof Keyed) {
                    createKeyed = (Keyed) queryLocalInterface;
                } else {
                    createKeyed = new AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                }
            }
            IBinder iBinder2 = accountRequest.accountBinder;
            Keyed createKeyed2 = null;
            if (iBinder2 != null) {
                int flags = BaseOptions.NO_FLAGS;
                IInterface queryLocalInterface2 = iBinder2.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                if (queryLocalInterface2 instanceof Keyed) {
                    createKeyed2 = (Keyed) queryLocalInterface2;
                } else {
                    createKeyed2 = new AccountAccessorProxy(iBinder2, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                }
            }
            // Both sides go through the same conversion, so two null binders reach objectsEqual as
            // two nulls.
            if (!ObjectEquals.objectsEqual(createKeyed, createKeyed2)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Everything up to the matching endHeader at the end of the method belongs to this outer
        // header, and the per-field headers nest inside it.
        int beginHeader = ParcelUtils.beginHeader(parcel, 20293);
        ParcelUtils.writeShortPair(parcel, 1, 4);
        parcel.writeInt(this.version);
        IBinder iBinder = this.accountBinder;
        // Field 2 is written only for a non-null binder, so a reader has to accept that it is
        // absent.
        if (iBinder != null) {
            int beginHeader2 = ParcelUtils.beginHeader(parcel, 2);
            parcel.writeStrongBinder(iBinder);
            ParcelUtils.endHeader(parcel, beginHeader2);
        }
        ParcelUtils.writeParcelable(parcel, 3, this.account, flags);
        ParcelUtils.writeShortPair(parcel, 4, 4);
        // Booleans are written as ints, 1 for true and 0 for false, each behind its own field
        // header (4 and 5).
        parcel.writeInt(this.requireAccount ? 1 : 0);
        ParcelUtils.writeShortPair(parcel, 5, 4);
        parcel.writeInt(this.resolveAllowed ? 1 : 0);
        ParcelUtils.endHeader(parcel, beginHeader);
    }
}
