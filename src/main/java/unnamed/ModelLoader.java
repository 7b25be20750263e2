/*
 * Runs a model on frame data while holding the loader's lock. Each run's outcome and duration is
 * reported three ways: an event log submission, a metrics event posted to the main thread, and a
 * telemetry log that is sent at most once per 30 minutes. Tasks go through a task queue, which is
 * a private one for two option values and the shared static queue otherwise. submitTask only works
 * while activeCount is above zero. firstLoad is static, so it is shared by every loader.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class ModelLoader {

    // True until a model run succeeds for the first time.
    public static boolean firstLoad = true;

    // Queue shared by every loader whose options do not ask for a queue of its own.
    public static final TaskQueue defaultQueue = new TaskQueue(1);

    // Holds the task queue that is supposed to be used for execution.
    public final TaskQueue taskQueue;

    // Tasks may only be submitted while this is above zero.
    public final AtomicInteger activeCount = new AtomicInteger(0);

    public final AtomicBoolean released = new AtomicBoolean(false);

    // Used to send log events.
    public final NativeLibrary eventLogger;

    // Limits how often usage is logged.
    public final SessionHelper throttle;

    public final ExecutorConfig options;

    public final ModelRunner modelRunner;

    public ModelLoader(NativeLibrary eventLogger, ModelRunner modelRunner, ExecutorConfig options) {
        // A new TaskQueue(1) is created when getTimeoutMillis() returns 7 or 8. Any other value
        // uses defaultQueue, so tasks from all such loaders share one queue.
        this.taskQueue = options.getTimeoutMillis() == 8 || options.getTimeoutMillis() == 7
                ? new TaskQueue(1) : defaultQueue;
        this.eventLogger = eventLogger;
        this.modelRunner = modelRunner;
        this.throttle = new SessionHelper(MlKitContext.getInstance().getContext());
        this.options = options;
    }

    public final TaskResult submitTask(Executor executor, Callable callable, Job job) {
        // Callers must raise activeCount first. At zero or below, this throws
        // IllegalStateException before anything is queued.
        if (activeCount.get() <= 0) {
            throw new IllegalStateException();
        }
        // If the job's task is already cancelled, a fresh cancelled TaskResult is returned and
        // nothing is enqueued.
        if (((TaskResult) job.value).isCancelled()) {
            TaskResult reader = new TaskResult();
            reader.cancel();
            return reader;
        }
        ServiceHolder showAttemptMgr = new ServiceHolder(10);
        ListenerHolder holder = new ListenerHolder((Job) showAttemptMgr.target);
        ExecutorTask runnable = new ExecutorTask(executor, job, showAttemptMgr, holder);
        TaskRunnable3 runnable2 = new TaskRunnable3(this, job, showAttemptMgr, callable, holder);
        // The work runnable and the executor runnable are enqueued as a pair. The caller receives
        // the holder's task, not a direct result.
        this.taskQueue.enqueue(runnable2, runnable);
        return holder.task;
    }

    public final ItemListHolder loadModel(BitmapHolder frameData) throws StatusException {
        // Locking the loader means runs on one loader never overlap. reportEvent runs inside the
        // lock, so all reporting finishes before the next run starts.
        synchronized (this) {
            long startMs = SystemClock.elapsedRealtime();
            try {
                ItemListHolder resultHolder = this.modelRunner.run(frameData);
                reportEvent(ErrorCode.NO_ERROR, startMs, frameData);
                // firstLoad is cleared only after reportEvent, so the first successful run is
                // itself reported with isFirstLoad true. A failed run leaves firstLoad unchanged.
                firstLoad = false;
                return resultHolder;
            } catch (StatusException e) {
                // Status code 14 is reported as MODEL_NOT_DOWNLOADED and every other code as
                // UNKNOWN_ERROR. The same exception is rethrown after reporting.
                reportEvent(e.code == 14 ? ErrorCode.MODEL_NOT_DOWNLOADED : ErrorCode.UNKNOWN_ERROR, startMs, frameData);
                throw e;
            }
        }
    }

    public final void reportEvent(final ErrorCode errorCode, long startMs, BitmapHolder frameData) {
        final long costMs = SystemClock.elapsedRealtime() - startMs;

        ReportTask onDeviceTextMetadataTask = new ReportTask(this, costMs, errorCode, frameData);
        eventLogger.submitEvent(onDeviceTextMetadataTask, EventCode.ON_DEVICE_TEXT_DETECT);

        MetricsEventBuilder builder = new MetricsEventBuilder(25);
        builder.errorCode = errorCode;
        builder.isFirstLoad = firstLoad;
        Job modelType = new Job();
        modelType.value = ModelTypes.fromType(options.getTimeoutMillis());
        builder.modelOptions = new ModelOptions(modelType);
        MetricsEvent metricsEvent = new MetricsEvent(builder);

        ShortcutStore shortcutAppAction = new ShortcutStore(16, this);
        EventCode unusedEventCode = EventCode.UNKNOWN_EVENT;

        EventTask eventTask = new EventTask(eventLogger, metricsEvent, costMs, shortcutAppAction);
        StatusUtils.postToMainThread(1, eventTask);

        final long costUpperBound = System.currentTimeMillis();
        // The run window is rebuilt in wall-clock time. For example, a 120 ms run reported at wall
        // time T gives the bounds T-120 and T.
        long costLowerBound = costUpperBound - costMs;
        SessionHelper throttle = this.throttle;
        int maxRetries = this.options.getMaxRetries();
        int code = errorCode.code;
        synchronized (throttle) {
            AtomicLong lastLogTime = (AtomicLong) throttle.secondary;
            long now = SystemClock.elapsedRealtime();
            // Log at most once every 30 minutes.
            if (lastLogTime.get() == -1L || now - ((AtomicLong) throttle.secondary).get() > 1800000L) {
                TaskResult result = ((TelemetryClient) throttle.primary)
                        .log(new LogBatch(0,
                        Arrays.asList(new TelemetryEvent[]{new TelemetryEvent(maxRetries, code, 0, costLowerBound, costUpperBound, null, null, 0, -1)})));
                LogCompleteListener listener = new LogCompleteListener();
                listener.helper = throttle;
                listener.timestamp = now;
                result.addListener(CallbackExecutor.INSTANCE, listener);
            }
        }
    }

}
