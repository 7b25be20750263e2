/*
 * Exposes task for callers to watch; onFailure sets the error as its exception.
 */
package unnamed;

/**
 * Completes the install task with the reply, or fails it.
 */
public final class InstallListener {
    public final TaskResult task = new TaskResult();

    public final void onFailure(Exception error) {
        this.task.setException(error);
    }
}
