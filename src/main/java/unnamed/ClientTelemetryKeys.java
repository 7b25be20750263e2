/*
 * Declares one telemetry key, version 1 named CLIENT_TELEMETRY, and an array holding only that
 * key.
 */
package unnamed;

/** 用于遥测数据的键。 Keys for telemetry data. */
public abstract class ClientTelemetryKeys {
    public static final ParcelableVersion clientTelemetry =
            new ParcelableVersion(1L, "CLIENT_TELEMETRY");
    public static final ParcelableVersion[] allTelemetryKeys = new ParcelableVersion[] {clientTelemetry};
}
