/*
 * Error type that passes its errorType string straight to BaseError.
 */
package unnamed;

public final class NamedError extends BaseError {

    public NamedError(String errorType) {
        super(errorType);

    }

}
