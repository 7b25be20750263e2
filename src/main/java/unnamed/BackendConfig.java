/*
 * Immutable wrapper whose one holder is fixed at construction.
 */
package unnamed;

/**
 * The upload backend of telemetry batches: encoderHolder's target holds the JSON writer options.
 */
public final class BackendConfig {
    public final ServiceHolder encoderHolder;

    public BackendConfig(ServiceHolder encoderHolder) {
        this.encoderHolder = encoderHolder;
    }
}
