/*
 * Holds the outcome of a connect attempt as an error code with an optional resolution and message,
 * and writes it to a Parcel. Success is error code 0. The shared SUCCESS instance and the
 * one-argument constructor both use version 1 and leave the resolution and message null. The
 * Parcel form is written as numbered entries framed between a header start and end.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of connecting to a Play services API: an error code (0 is success), an optional
 * resolution and message.
 */
public final class ConnectionResult extends ParcelableBase {
    /**
     * Parcels are read back through the IndexedCreator built with 1.
     */
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new IndexedCreator(1);
    /**
     * Reused wherever a plain success is needed, so callers need not build a new result each time.
     */
    public static final ConnectionResult SUCCESS = new ConnectionResult(1, 0, null, null);
    public final int version;
    public final int errorCode;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionResult(int version, int errorCode, PendingIntent resolution, String message) {
        this.version = version;
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.message = message;
    }

    public ConnectionResult(int errorCode) {
        this(1, errorCode, null, null);
    }

    public final boolean isSuccess() {
        return this.errorCode == 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ConnectionResult)) {
            return false;
        }
        ConnectionResult result = (ConnectionResult) other;
        // The version is left out of equality, so two results that differ only in version compare
        // equal.
        return this.errorCode == result.errorCode && ObjectEquals.objectsEqual(this.resolution, result.resolution)
                && ObjectEquals.objectsEqual(this.message, result.message);
    }

    @Override
    public final int hashCode() {
        // Hashes the same three values that equals compares, which keeps equal results hashing
        // alike.
        return java.util.Arrays.hashCode(new Object[]{this.errorCode, this.resolution, this.message});
    }

    @Override
    public final String toString() {
        return "ConnectionResult{statusCode=" + this.errorCode + ", resolution=" + this.resolution + ", message=" + this.message + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position that beginHeader returns must reach endHeader, which closes the framed
        // block after all four entries.
        int header = ParcelUtils.beginHeader(parcel, 20293);
        // The version and error code each go out as a numbered pair followed by a raw int,
        // numbered 1 and 2 in the order written. The resolution and message follow as entries 3
        // and 4.
        ParcelUtils.writeShortPair(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelUtils.writeShortPair(parcel, 2, 4);
        parcel.writeInt(this.errorCode);
        ParcelUtils.writeParcelable(parcel, 3, this.resolution, flags);
        ParcelUtils.writeString(parcel, 4, this.message);
        ParcelUtils.endHeader(parcel, header);
    }
}
