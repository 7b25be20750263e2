package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App-wide telemetry switches and batching limits sent by Play services.
 */
public final class RootTelemetryConfiguration extends ParcelableBase {
    public static final Parcelable.Creator<RootTelemetryConfiguration> CREATOR = new SettingsCreator(28);
    public final int version;
    public final boolean invocationTelemetryEnabled;
    public final boolean timingTelemetryEnabled;
    public final int batchPeriodMillis;
    public final int maxBatchSize;

    public RootTelemetryConfiguration(int version, boolean invocationTelemetryEnabled, boolean timingTelemetryEnabled, int batchPeriodMillis, int maxBatchSize) {
        this.version = version;
        this.invocationTelemetryEnabled = invocationTelemetryEnabled;
        this.timingTelemetryEnabled = timingTelemetryEnabled;
        this.batchPeriodMillis = batchPeriodMillis;
        this.maxBatchSize = maxBatchSize;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelUtils.beginHeader(parcel, 20293);
        ParcelUtils.writeShortPair(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelUtils.writeShortPair(parcel, 2, 4);
        parcel.writeInt(this.invocationTelemetryEnabled ? 1 : 0);
        ParcelUtils.writeShortPair(parcel, 3, 4);
        parcel.writeInt(this.timingTelemetryEnabled ? 1 : 0);
        ParcelUtils.writeShortPair(parcel, 4, 4);
        parcel.writeInt(this.batchPeriodMillis);
        ParcelUtils.writeShortPair(parcel, 5, 4);
        parcel.writeInt(this.maxBatchSize);
        ParcelUtils.endHeader(parcel, header);
    }
}
