package unnamed;

import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A camera's request for a surface of the given resolution to draw its preview into. The consumer
 * provides one surface, or declines; completer completes with the surface the camera takes, and
 * the provider hears a CaptureResult2 (0 done with the surface, 1 request cancelled, 3 a surface
 * was already provided) once the camera no longer needs it.
 */
public final class SurfaceRequest {
    public final Size resolution;
    /** The camera that asks (a CameraInternal). */
    public final Object d;
    public final CompletionCallback completer = newCompleter();
    /** Completed when the camera wants a new surface after an invalidate. */
    public final CompletionCallback recreation = newCompleter();
    public final Object lock = new Object();
    /** Completed when the camera no longer uses the provided surface. */
    public final CompletionCallback termination = newCompleter();
    public Surface pendingSurface;
    public SurfaceTexture pendingTexture;
    public Executor infoExecutor;
    public ResultCallback4 infoListener;
    public Object transformationInfo;

    public SurfaceRequest(Size resolution, Object camera) {
        this.resolution = resolution;
        this.d = camera;
    }

    private static CompletionCallback newCompleter() {
        CompletionCallback completer = new CompletionCallback();
        completer.cancellationFuture = new SettableFuture();
        completer.future = new CompleterFuture(completer);
        completer.tag = SurfaceRequest.class;
        return completer;
    }

    /** Gives the camera its surface; listener hears on executor when the camera is done with it. */
    public final void provideSurface(Surface surface, Executor executor, ResultCallback4 listener) {
        if (completer.set(surface)) {
            CompleterFuture done = termination.future;
            done.addListener(new DeliveryTask(done, new SessionHelper(listener, surface, 5), 0), executor);
            return;
        }
        CaptureResult2 result = new CaptureResult2(completer.future.isCancelled() ? 1 : 3, surface);
        executor.execute(() -> listener.accept(result));
    }

    /** The camera is done with the provided surface: the provider may release it. */
    public final void release() {
        termination.set(null);
    }

    /** No surface will be provided; true when the request was still open. */
    public final boolean cancel() {
        return completer.setException(new CancellationException("Surface request will not complete."));
    }

    /** The provided surface is no longer valid; true when the camera had not been told yet. */
    public final boolean invalidate() {
        return recreation.set(null);
    }

    /** Hears the transformation info on executor, at once if it is already known. */
    public final void b(Executor executor, ResultCallback4 listener) {
        Object info;
        synchronized (lock) {
            infoExecutor = executor;
            infoListener = listener;
            info = transformationInfo;
        }
        if (info != null) {
            executor.execute(() -> listener.accept(info));
        }
    }

    public final void setTransformationInfo(Object info) {
        Executor executor;
        ResultCallback4 listener;
        synchronized (lock) {
            transformationInfo = info;
            executor = infoExecutor;
            listener = infoListener;
        }
        if (listener != null) {
            executor.execute(() -> listener.accept(info));
        }
    }
}
