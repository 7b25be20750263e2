/*
 * Runs renderer work on its own handler thread, which starts in the constructor. submit either
 * posts a task to that thread or runs onRejected in its place. finish releases the renderer and
 * quits the thread once cancelled is set and inFlight has fallen to zero. Callers set cancelled
 * first and adjust inFlight themselves, and call finish whenever either changes, because finish
 * only acts when both conditions hold at the time of the call.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.RejectedExecutionException;

/**
 * A surface processor: its renderer runs on its own thread. Once cancelled it shuts down as soon
 * as no surface is in flight.
 */
public final class CameraSession3 {
    public final RenderPipeline renderer = new RenderPipeline();
    /** The renderer, as the setup task configures it. */
    public final RenderPipeline delegate = this.renderer;
    public final HandlerThread thread = new HandlerThread("GL Thread");
    public final Handler handler;
    public int inFlight;
    public boolean cancelled;
    public boolean stopped;
    public boolean closed;
    /** The output surfaces the renderer draws into, by output. */
    public final java.util.HashMap outputs = new java.util.HashMap();
    /** Stills asked for, taken from the next frames the renderer draws. */
    public final java.util.ArrayList pendingSnapshots = new java.util.ArrayList();

    public CameraSession3() {
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    /** Runs task on the renderer thread; onRejected runs instead when the processor has shut down. */
    public final void submit(Runnable task, Runnable onRejected) {
        try {
            // cancelled is checked again inside the posted task, so a task queued before
            // cancellation still goes to onRejected rather than reaching a renderer that is
            // shutting down.
            if (this.closed || !this.handler.post(() -> {
                if (this.cancelled) {
                    onRejected.run();
                } else {
                    task.run();
                }
            })) {
                // Handler.post returns false once the looper is quitting, which covers submits
                // made after finish has started.
                onRejected.run();
            }
        } catch (RejectedExecutionException e) {
            onRejected.run();
        }
    }

    /** Shuts down once cancelled and the last surface is back. */
    public final void finish() {
        // The closed flag makes a second finish return early, so the renderer is released only
        // once.
        if (!this.cancelled || this.inFlight > 0 || this.closed) {
            return;
        }
        this.closed = true;
        this.renderer.release();
        // quitSafely still runs messages already due, so tasks queued before this point run and
        // see cancelled set; posts made afterwards fail and go to onRejected.
        this.thread.quitSafely();
    }
}
