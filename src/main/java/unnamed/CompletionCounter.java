/*
 * Every outcome funnels into count, which increments under the lock. Only the call that reaches
 * total completes whenAll, and it completes it with null whatever the tasks produced.
 */
package unnamed;

/**
 * Counts the tasks of a whenAll as they finish, whether they succeed, fail or are cancelled, and
 * completes whenAll once all of them have.
 */
public final class CompletionCounter implements SuccessListener, FailureListener, CanceledListener {
    public final Object lock = new Object();
    public final int total;
    public final TaskResult whenAll;
    public int finished;

    public CompletionCounter(int total, TaskResult whenAll) {
        this.total = total;
        this.whenAll = whenAll;
    }

    @Override
    public final void onSuccess(Object result) {
        count();
    }

    @Override
    public final void onFailure(Exception error) {
        count();
    }

    @Override
    public final void onCancel() {
        count();
    }

    public final void count() {
        synchronized (lock) {
            finished++;
            // Only the call whose increment equals total gets past this check, so whenAll is set
            // once. With total 3, the third outcome of any kind completes it, and later calls
            // never match again.
            if (finished != total) {
                return;
            }
        }
        // setResult is called outside the lock, so its work does not hold up other tasks' counts.
        whenAll.setResult(null);
    }
}
