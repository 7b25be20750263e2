/*
 * Callback pair for a producer: each value arrives through onStateChanged and a failure through
 * onError.
 */
package unnamed;

/**
 * Receives each value an asynchronous pipeline delivers, and a failure that stopped a delivery.
 */
public interface StateListener {
    void onStateChanged(Object value);

    void onError(Throwable error);
}
