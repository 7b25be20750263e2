/*
 * Runs renderer work for one input and two outputs on a dedicated handler thread started in the
 * constructor. submit posts a task, or runs onRejected when the processor is closed, when the post
 * fails, or when stopped is set by the time the task runs. finish shuts everything down only after
 * stopped is set and inFlight is zero. Callers call it again after each of those changes. closed
 * is atomic so that two concurrent finish calls can't both release.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A surface processor that draws one input into two outputs: its renderer runs on its own thread.
 * Once stopped it shuts down as soon as no surface is in flight.
 */
public final class CameraSessionAlt {
    public final RenderPipeline delegate = new RenderPipeline();
    public final HandlerThread thread = new HandlerThread("GL Thread");
    public final Handler handler;
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public int inFlight;
    public boolean flagged;
    public boolean stopped;
    /** The output surfaces the renderer draws into, by output. */
    public final java.util.HashMap outputs = new java.util.HashMap();

    public CameraSessionAlt() {
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    /** Runs task on the renderer thread; onRejected runs instead once the processor has shut down. */
    public final void submit(Runnable task, Runnable onRejected) {
        try {
            // stopped is checked when the task runs, not when it is posted, so work queued before
            // the stop still reaches onRejected.
            if (this.closed.get() || !this.handler.post(() -> {
                if (this.stopped) {
                    onRejected.run();
                } else {
                    task.run();
                }
            })) {
                onRejected.run();
            }
        } catch (RejectedExecutionException e) {
            onRejected.run();
        }
    }

    /** Shuts down once stopped and the last surface is back. */
    public final void finish() {
        // compareAndSet comes last, so closed flips only when the other two conditions already
        // allow shutdown; just the one caller that flips it goes on to release.
        if (!this.stopped || this.inFlight > 0 || !this.closed.compareAndSet(false, true)) {
            return;
        }
        this.delegate.release();
        // Posts made after this fail and run onRejected.
        this.thread.quitSafely();
    }
}
