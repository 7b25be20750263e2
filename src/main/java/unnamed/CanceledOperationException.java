/*
 * Checked exception that carries only a message.
 */
package unnamed;

/** The operation was given up before it completed. */
public final class CanceledOperationException extends Exception {
    public CanceledOperationException(String message) {
        super(message);
    }
}
