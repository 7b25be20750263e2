/*
 * Writes the two values to a Parcel in a fixed order inside a header that endHeader closes. Field
 * 1 holds the boolean as int 1 or 0 and field 2 the status, so CREATOR has to read the same
 * numbering and order back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether the asked-for optional modules are installed, and their availability status.
 */
public final class AvailabilityResponse extends ParcelableBase {
    public static final Parcelable.Creator<AvailabilityResponse> CREATOR = new InstallResponseCreator(0);
    public final boolean modulesAvailable;
    public final int availabilityStatus;

    public AvailabilityResponse(boolean modulesAvailable, int availabilityStatus) {
        this.modulesAvailable = modulesAvailable;
        this.availabilityStatus = availabilityStatus;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelUtils.beginHeader(parcel, 20293);
        ParcelUtils.writeShortPair(parcel, 1, 4);
        parcel.writeInt(this.modulesAvailable ? 1 : 0);
        ParcelUtils.writeShortPair(parcel, 2, 4);
        parcel.writeInt(this.availabilityStatus);
        ParcelUtils.endHeader(parcel, header);
    }
}
