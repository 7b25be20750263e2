/*
 * Unchecked IllegalStateException that carries both a message and a cause.
 */
package unnamed;

public final class StateException extends IllegalStateException {

    public StateException(final String msg, final Throwable t) {
        super(msg, t);
    }
}
