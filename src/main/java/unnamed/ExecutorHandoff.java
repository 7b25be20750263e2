/*
 * Adapts the writer's two submission methods to a Predicate, so a caller passes a task and learns
 * from the boolean whether it was accepted.
 */
package unnamed;

import java.util.function.Predicate;

/**
 * Hands a history task to the writer: kind 1 to the database lane, which waits for queued audio
 * first; kind 0 to the audio lane. False when the writer no longer accepts work.
 */
public final class ExecutorHandoff implements Predicate {
    public final CameraSession writer;
    public final int kind;

    public ExecutorHandoff(CameraSession writer, int kind) {
        this.writer = writer;
        this.kind = kind;
    }

    @Override
    public boolean test(Object task) {
        // Any kind other than 1 takes the audio path, and there the task must be a Runnable or the
        // cast throws ClassCastException.
        return kind == 1 ? writer.offerFirst(task) : writer.enqueue((Runnable) task);
    }
}
