/*
 * A checked exception that carries an int code beside its message, fixed when it is built.
 */
package unnamed;

/** A text detector failure with its error code (3 invalid input, 14 unavailable). */
public final class DetectorException extends Exception {
    public final int code;

    public DetectorException(int code, String message) {
        super(message);
        this.code = code;
    }
}
