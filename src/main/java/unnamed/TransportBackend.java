/*
 * encode takes a PreparedRequest and returns one, so a backend can rewrite the event or pass it
 * through.
 */
package unnamed;

/**
 * A telemetry backend: encode prepares an event for it before the event is stored for upload.
 */
public interface TransportBackend {
    PreparedRequest encode(PreparedRequest event);
}
