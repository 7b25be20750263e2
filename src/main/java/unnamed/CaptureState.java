/*
 * Holds one step, an executor and a settle timeout for a still capture. prepareCapture starts from
 * an already-completed null future and chains a CameraTask on the executor, passing it the flash
 * mode and this state.
 */
package unnamed;

import android.hardware.camera2.TotalCaptureResult;

import java.util.concurrent.Executor;

/**
 * One still capture in progress: the step run on the capture results before it (3A may be given
 * up to timeoutNanos to settle) and after it. pipeline and captureControl are the same step.
 */
public final class CaptureState {
    public final Step pipeline;
    public final Step captureControl;
    public final Executor executor;
    /**
     * Default is 1,000,000,000 ns, one second; the field is mutable, so it can be changed before
     * prepareCapture.
     */
    public long timeoutNanos = 1000000000L;

    /** What runs before and after one capture. */
    public interface Step {
        /** Looks at the latest result (null when none was needed); done once 3A no longer waits. */
        CaptureSequence process(TotalCaptureResult result);

        void shutdown();

        /**
         * Unless overridden, a reset does exactly what shutdown does.
         */
        default void reset() {
            shutdown();
        }
    }

    public CaptureState(Step step, Executor executor) {
        this.pipeline = step;
        this.captureControl = step;
        this.executor = executor;
    }

    /** Runs the step before the capture; flash mode decides whether 3A gets the longer timeout. */
    public final CaptureSequence prepareCapture(int flashMode) {
        return FutureUtils.transformAsync(FutureUtils.immediateFuture(null), new CameraTask(flashMode, this), executor);
    }
}
