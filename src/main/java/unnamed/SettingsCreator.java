/*
 * A Parcelable creator for two parcel types, chosen by kind. Kind 27 rebuilds a ParcelableSettings
 * whose nested RootTelemetryConfiguration is read through that type's CREATOR. Any other kind
 * rebuilds a RootTelemetryConfiguration from ints and booleans. ParcelUtils.readObject returns an
 * array by field id following the format string, and the ParcelUtils helpers unbox each slot from
 * 1 upward.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the telemetry settings parcels written by their writeToParcel, by field id; kind names
 * the parcel.
 */
public final class SettingsCreator implements Parcelable.Creator {
    public final int kind;

    public SettingsCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 27: {
                Object[] v = ParcelUtils.readObject(parcel, "pzzIiI", RootTelemetryConfiguration.CREATOR);
                return new ParcelableSettings((RootTelemetryConfiguration) v[1], ParcelUtils.booleanOf(v[2]), ParcelUtils.booleanOf(v[3]), (int[]) v[4], ParcelUtils.intOf(v[5]), (int[]) v[6]);
            }
            default: {
                Object[] v = ParcelUtils.readObject(parcel, "izzii");
                return new RootTelemetryConfiguration(ParcelUtils.intOf(v[1]), ParcelUtils.booleanOf(v[2]), ParcelUtils.booleanOf(v[3]), ParcelUtils.intOf(v[4]), ParcelUtils.intOf(v[5]));
            }
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Uses the same kind switch as createFromParcel, so arrays get the element type of the
        // objects this creator builds.
        switch (this.kind) {
            case 27:
                return new ParcelableSettings[size];
            default:
                return new RootTelemetryConfiguration[size];
        }
    }
}
