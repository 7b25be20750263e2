/*
 * Owns a fresh TaskResult for readers to observe; this side exposes only failure, through
 * setException.
 */
package unnamed;

/**
 * The writing side of a task: fail completes it with an exception.
 */
public final class CompletionSource {
    public final TaskResult task = new TaskResult();

    public final void fail(Exception error) {
        this.task.setException(error);
    }
}
