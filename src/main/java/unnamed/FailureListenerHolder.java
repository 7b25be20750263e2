/*
 * Holds a reference to a listener of any type, fixed at construction.
 */
package unnamed;

/**
 * Holds the listener a client reports connection failures to.
 */
public final class FailureListenerHolder {
    public final Object listener;

    public FailureListenerHolder(Object listener) {
        this.listener = listener;
    }
}
