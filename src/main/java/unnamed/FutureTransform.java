/*
 * Single-method interface whose implementations may throw any exception while starting the work.
 */
package unnamed;

// Starts the work that completes the given completer, and returns a tag describing it.
public interface FutureTransform {
    Object attachCompleter(CompletionCallback completer) throws Exception;
}
