/*
 * A single Runnable type carries several posted jobs. The constructor stores a kind and a target,
 * and run casts target to the class that kind expects, so a mismatched pair fails with
 * ClassCastException. The second constructor fixes the kind at 19 and also stores the finished
 * task to continue from; for other kinds task stays null. Kind 4 cancels target as a Future and
 * allows interruption.
 */
package unnamed;

/**
 * Posted follow-ups, chosen by kind. 1 closes the diagnostic progress dialog after a delay;
 * 11 is the street camera's live frame tick; 12 schedules the uploads of
 * the telemetry events already stored. 18 tells a task listener
 * that its task was cancelled; 19 runs a task continuation on the finished task.
 */
public final class DismissTask implements Runnable {
    public final int kind;
    public final Object target;
    public Object task;

    public DismissTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Used when a continuation must run after task finishes: adapter.delegate receives the outcome
     * and adapter.lock holds the continuation.
     */
    public DismissTask(TaskCompletionAdapter adapter, TaskResult task) {
        this.kind = 19;
        this.target = adapter;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                DiagnosticUploadDialog dialog = (DiagnosticUploadDialog) target;
                // The null check makes a second run, or a run after the dialog was already closed,
                // do nothing.
                if (dialog.progressDialog != null) {
                    dialog.progressDialog.dismiss();
                    dialog.progressDialog = null;
                }
                return;
            }
            case 4:
                // The completer's future was cancelled, so the future it follows is cancelled too.
                ((java.util.concurrent.Future) target).cancel(true);
                return;
            case 11: {
                // The live tick: while the street camera is framing, the newest frame goes to the
                // translator (one at a time, through its busy flag), then the tick comes back after
                // the translator's frame interval.
                StreetCaptureView street = (StreetCaptureView) target;
                // Returning here also ends the repeat, because the tick is only reposted below;
                // something must post it again to restart framing.
                if (street.closed || !street.active || !street.streetMode || street.mode != 2) return;
                VisionTranslator translator = street.translator;
                // While a frame is still in flight, this tick sends none but still reposts itself.
                if (translator.busy.compareAndSet(false, true)) {
                    street.ioExecutor.execute(new DispatchRunnable5(street, street.sessionId, new FlaggedArray(translator.generation, 0), 8));
                }
                street.mainHandler.postDelayed(this, translator.computeDelay(false));
                return;
            }
            case 12: {
                // Every stored context gets a first upload attempt; a store that fails only logs.
                ApiClient2 initializer = (ApiClient2) target;
                SqlSchema store = (SqlSchema) initializer.store;
                MetricsBuilder scheduler = (MetricsBuilder) initializer.settings;
                try {
                    store.execute(() -> {
                        for (BackendInfo backend : store.loadActiveContexts()) {
                            scheduler.retry(backend, 1, false);
                        }
                    });
                } catch (RuntimeException e) {
                    // Only RuntimeException is caught, so an Error from the store or the scheduler
                    // still propagates out of run.
                    SchedulerContext.LOGGER.warning("Error scheduling stored events " + e.getMessage());
                }
                return;
            }
            case 18:
                ((CanceledListener) ((TaskCompletionAdapter) target).delegate).onCancel();
                return;
            case 19: {
                TaskCompletionAdapter adapter = (TaskCompletionAdapter) target;
                TaskResult next = (TaskResult) adapter.delegate;
                try {
                    // The continuation's return value becomes next's result; any Exception it
                    // throws is stored on next instead of escaping run.
                    next.setResult(((TaskContinuation) adapter.lock).then((TaskResult) task));
                } catch (Exception e) {
                    next.setException(e);
                }
                return;
            }
        }
    }
}
