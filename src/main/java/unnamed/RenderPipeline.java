/*
 * Enforces a lifecycle: configure once, reconfigure any number of times from that same thread,
 * then release to start over.
 */
package unnamed;

import android.util.Size;

/**
 * The state of a processor's renderer: set up once on its own thread, then reconfigured for each
 * input size and format.
 */
public final class RenderPipeline {
    public Thread glThread;
    public boolean initialized;
    public PixelInputFormat inputFormat = PixelInputFormat.DEFAULT;
    public Size currentSize;
    public CaptureRequest2 dynamicRange;

    /** Sets the renderer up for a dynamic range, on the calling thread, which it then keeps. */
    public final void configure(CaptureRequest2 range) {
        // A second configure without a release in between trips this check.
        Checks.checkFlag(this.initialized, false);
        this.dynamicRange = range;
        this.glThread = Thread.currentThread();
        this.initialized = true;
    }

    public final void reconfigure(Size size) {
        Checks.checkFlag(this.initialized, true);
        // The caller must be the thread recorded by configure, so a size change from any other
        // thread trips this check.
        Checks.checkThread(this.glThread);
        this.currentSize = size;
    }

    public final void release() {
        // Clears the thread and the size but keeps inputFormat and dynamicRange, and makes no
        // thread check.
        this.initialized = false;
        this.currentSize = null;
        this.glThread = null;
    }
}
