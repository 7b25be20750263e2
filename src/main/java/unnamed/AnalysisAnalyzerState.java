/*
 * Two paths feed the analyzer, and both snapshot the analyzer and executor under one lock and then
 * run the analysis on that executor. resultFuture reports the outcome through a CompletionFuture,
 * and schedule adds closing the resource once that future completes. onImageAvailable pulls the
 * newest image from an ImageReader and uses the busy flag so only one frame is in flight at a
 * time. start and stop flip the shared active flag, and both paths check it again on the executor
 * thread.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Hands analysis images to the analyzer on its executor. One image is analyzed at a time; the
 * ones that come meanwhile are closed at once, so the analyzer always gets a recent frame.
 */
public class AnalysisAnalyzerState {
    /**
     * Guards analyzer, executor and busy, so both paths read the analyzer and executor as one
     * consistent pair.
     */
    public final Object lock = new Object();
    public Object analyzer;
    public Executor executor;
    /**
     * Volatile because it is read on the executor thread: a stop between scheduling and running
     * makes the task skip the analyzer call.
     */
    public volatile boolean active;
    /**
     * When rotation is already applied, frames carry 0 degrees; otherwise they carry
     * rotationDegrees.
     */
    public volatile boolean rotationApplied;
    public volatile int rotationDegrees;
    /**
     * True while one reader frame is out on the executor; new images that arrive meanwhile are
     * closed instead of queued.
     */
    public boolean busy;

    public final void start() {
        this.active = true;
    }

    public final void stop() {
        // Active is cleared before release, so a task that starts after this point sees false and
        // skips the analyzer.
        this.active = false;
        release();
    }

    /** Drops any image kept for later. */
    public void release() {
        onStart();
    }

    public void onStart() {
    }

    public CloseableResource acquire(TaskContext context) {
        return createResult(context);
    }

    public CloseableResource createResult(TaskContext context) {
        return context.acquireResource();
    }

    public void onAcquired(CloseableResource resource) {
        schedule(resource);
    }

    /** Analyzes the image and closes it once the analyzer is done with it. */
    public void schedule(CloseableResource resource) {
        // The close call is registered on the future, so the resource is closed whether the
        // analysis succeeded, failed or was never run.
        CaptureSequence done = resultFuture(resource);
        done.addListener(resource::close, DirectExecutor.getInstance());
    }

    public CaptureSequence analyze(CloseableResource image) {
        return resultFuture(image);
    }

    /** Runs the analyzer on its executor; the future fails when there is none or it is stopped. */
    public CaptureSequence resultFuture(CloseableResource image) {
        CompletionFuture done = new CompletionFuture();
        Object currentAnalyzer;
        Executor currentExecutor;
        synchronized (this.lock) {
            currentAnalyzer = this.analyzer;
            currentExecutor = this.executor;
        }
        // With no analyzer, no executor or after stop, the future fails at once and nothing is
        // submitted.
        if (!this.active || currentAnalyzer == null || currentExecutor == null) {
            done.setException(new CanceledOperationException("No analyzer or executor currently set."));
            return done;
        }
        FrameInfo info = image.getFrameInfo();
        // For example, rotationDegrees 90 with rotationApplied false stamps 90 on the frame; with
        // rotationApplied true it stamps 0.
        int rotation = this.rotationApplied ? 0 : this.rotationDegrees;
        // An image that is already a CameraImage passes through untouched. Any other image is
        // wrapped with frozen info built from its tag bundle and timestamp, the chosen rotation
        // and an identity matrix.
        CameraImage frame = image instanceof CameraImage ? (CameraImage) image
                : new CameraImage(image, new FrozenImageInfo(info.getTagBundle(), info.getTimestamp(), rotation, new Matrix()));
        try {
            currentExecutor.execute(() -> {
                try {
                    if (this.active) {
                        ((CaptureCallback) currentAnalyzer).analyze(frame);
                    }
                    // The future succeeds with null even when active turned false before the task
                    // ran; only a thrown exception fails it.
                    done.set(null);
                } catch (RuntimeException e) {
                    done.setException(e);
                }
            });
        } catch (RejectedExecutionException e) {
            done.setException(e);
        }
        return done;
    }

    public final void onImageAvailable(ImageReader reader, Rect cropRect) {
        Image image;
        try {
            // acquireLatestImage discards older queued images and returns the newest. It throws
            // IllegalStateException when the reader already has its maximum number of images
            // acquired; that case is logged and the callback is dropped.
            image = reader.acquireLatestImage();
        } catch (IllegalStateException e) {
            AppLog2.warn("ImageAnalysisAnalyzer", "Failed to acquire image.", e);
            return;
        }
        // A null image means no new image is ready, so there is nothing to close.
        if (image == null) {
            return;
        }
        Object currentAnalyzer;
        Executor currentExecutor;
        synchronized (this.lock) {
            currentAnalyzer = this.analyzer;
            currentExecutor = this.executor;
            // The image is closed here so its reader buffer is freed; otherwise the reader would
            // run out of images while the analyzer is busy or missing.
            if (!this.active || currentAnalyzer == null || currentExecutor == null || this.busy) {
                image.close();
                return;
            }
            // Busy is set inside the lock, so a second callback racing this one sees it and drops
            // its frame.
            this.busy = true;
        }
        int rotation = this.rotationApplied ? 0 : this.rotationDegrees;
        // A reader image carries no tags, so the frame info gets the empty tag map and the image's
        // own timestamp.
        FrozenImageInfo info = new FrozenImageInfo(TagMap.EMPTY, image.getTimestamp(), rotation, new Matrix());
        CameraImage frame = new CameraImage(image, info, cropRect);
        try {
            currentExecutor.execute(() -> {
                try {
                    if (this.active) {
                        ((CaptureCallback) currentAnalyzer).analyze(frame);
                    }
                } finally {
                    // The finally block closes the frame and clears busy even if the analyzer
                    // throws; if busy stayed set, every later frame would be dropped.
                    frame.close();
                    synchronized (this.lock) {
                        this.busy = false;
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            // The task never ran, so this path has to do the cleanup the finally block would have
            // done.
            frame.close();
            synchronized (this.lock) {
                this.busy = false;
            }
        }
    }
}
