package unnamed;

/**
 * The producer side of one ML task: callback completes task with a result or a failure, and the
 * task is cancelled as soon as the token's task ends.
 */
public final class ListenerHolder {
    public final TaskResult task = new TaskResult();
    public final ResultCallback5 callback = new ResultCallback5() {
        @Override
        public void onSuccess(Object result) {
            synchronized (task.lock) {
                if (task.isComplete()) {
                    return;
                }
                task.setResult(result);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            synchronized (task.lock) {
                if (task.isComplete()) {
                    return;
                }
                task.setException(throwable instanceof Exception ? (Exception) throwable : new RuntimeException(throwable));
            }
        }
    };

    public ListenerHolder(Job token) {
        ((TaskResult) token.value).addListener(DirectExecutor.getInstance(), result -> task.setCanceled());
    }
}
