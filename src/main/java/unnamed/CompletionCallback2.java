/*
 * A single-method callback, so it can be supplied as a lambda.
 */
package unnamed;

/** Told once when a timed job, such as a screen flash, has finished. */
public interface CompletionCallback2 {
    void complete();
}
