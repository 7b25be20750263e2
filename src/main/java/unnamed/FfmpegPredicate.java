/*
 * Immutable pair in which value or error carries the outcome; both are fixed at construction.
 */
package unnamed;

/**
 * The outcome of a history task handed to its callback: a value, or the error that stopped it.
 */
public final class FfmpegPredicate {
    public final Object value;
    public final Throwable error;

    public FfmpegPredicate(Object value, Throwable error) {
        this.value = value;
        this.error = error;
    }
}
