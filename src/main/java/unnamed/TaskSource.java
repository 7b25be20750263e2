/*
 * Pairs a producer with a TaskResult created when the source is built.
 */
package unnamed;

/**
 * The producer side of a TaskResult: whoever holds it completes the task with a result or an
 * exception.
 */
public final class TaskSource {
    public final TaskResult task = new TaskResult();
}
