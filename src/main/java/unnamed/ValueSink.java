/*
 * Two-callback listener: one callback per value, and one for a failure.
 */
package unnamed;

/**
 * Hears each value an observable source delivers, and an error that stopped a delivery.
 */
public interface ValueSink {
    void onNewData(Object value);

    void onError(Throwable error);
}
