/*
 * A holder with one mutable field, which stays null until something sets it.
 */
package unnamed;

/**
 * Settings a client connects with; telemetryConfiguration is the per-method telemetry setting the
 * service sent, or null.
 */
public final class ClientConfig {
    public ParcelableSettings telemetryConfiguration;
}
