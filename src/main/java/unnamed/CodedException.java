/*
 * Checked exception that carries an integer code beside its message, with an optional
 * IllegalArgumentException as cause.
 */
package unnamed;

public class CodedException extends Exception {
    public final int code;

    public CodedException(String message, int code) {
        super(message);
        this.code = code;
    }

    public CodedException(String message, int code, IllegalArgumentException cause) {
        super(message, cause);
        this.code = code;
    }
}
