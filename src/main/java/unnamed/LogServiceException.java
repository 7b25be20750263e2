/*
 * A checked exception that carries its text twice, as the Exception message and in the public
 * message field.
 */
package unnamed;

/** A diagnostics upload failure whose message is shown to the user as is. */
public final class LogServiceException extends Exception {
    public final String message;

    public LogServiceException(String message) {
        super(message);
        this.message = message;
    }
}
