package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs once a whenAll task has finished and gives back the results of the tasks it waited for,
 * in order. A failed task fails the continuation with its exception.
 */
public final class TaskContinuation {
    public final List tasks;

    public TaskContinuation(List tasks) {
        this.tasks = tasks;
    }

    public final Object then(TaskResult finished) throws Exception {
        ArrayList results = new ArrayList();
        for (Object item : tasks) {
            TaskResult task = (TaskResult) item;
            if (task.isCancelled()) {
                continue;
            }
            if (!task.isSuccessful()) {
                throw task.getException();
            }
            results.add(task.getResult());
        }
        return results;
    }
}
