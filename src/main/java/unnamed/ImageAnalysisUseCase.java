/*
 * Has its state set by initialize and detach, each of which updates the analyzer state and calls
 * notifyReset. prepare builds an ImageReader that hands each frame and its crop to analyzerState,
 * and release closes the reader. isRepeating is true only in state 1, so the output repeats only
 * while an analyzer is set.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.ImageReader;
import android.util.Size;

/** Gives the analyzer YUV frames of the stream, cropped to the viewport. */
public final class ImageAnalysisUseCase extends CameraUseCase {
    public final Object analyzerLock = new Object();
    public final AnalysisAnalyzerState analyzerState = new AnalysisAnalyzerState();
    public CameraTask pendingTask;
    /** 1 while an analyzer is set, 2 after it was cleared. */
    public int state;
    public ImageReader reader;
    public CancellableObserver observer;
    public ActionTarget actionTarget;

    public ImageAnalysisUseCase(AnalysisOptions config) {
        super(config);
    }

    /** The first analyzer makes the analysis output take part in the stream. */
    public final void initialize() {
        this.state = 1;
        this.analyzerState.start();
        notifyReset();
    }

    public final void detach() {
        this.state = 2;
        this.analyzerState.stop();
        notifyReset();
    }

    public final UseCaseSet createSessionBuilder(AnalysisOptions config, CaptureParam param) {
        // Both arguments are ignored; the session builder comes from the no-argument form.
        return createSessionBuilder();
    }

    @Override
    public final void prepare(Camera2Camera camera) {
        // The camera picks a YUV_420_888 size for the target resolution, which is 640x480 when
        // none is configured.
        Size size = camera.info.chooseSize(ImageFormat.YUV_420_888, (Size) this.currentConfig.getOrDefault(CaptureRequestOptions.TARGET_RESOLUTION, new Size(640, 480)));
        // The reader holds at most 4 images at once.
        ImageReader imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.YUV_420_888, 4);
        int rotation = camera.info.getPosition(targetRotationDegrees());
        this.analyzerState.rotationDegrees = rotation;
        // Rotation and crop are computed once here, so a later change of viewport or rotation
        // takes effect only on the next prepare.
        Rect crop = viewportCrop(size, rotation);
        // The listener runs on the camera's handler thread.
        imageReader.setOnImageAvailableListener(source -> this.analyzerState.onImageAvailable(source, crop), camera.handler);
        this.reader = imageReader;
        this.surface = imageReader.getSurface();
    }

    @Override
    public final boolean isRepeating() {
        // state is 0 before initialize, so a fresh use case is not repeating.
        return this.state == 1;
    }

    @Override
    public final void release() {
        this.surface = null;
        // A second release finds reader null and only clears the surface again.
        if (this.reader != null) {
            this.reader.close();
            this.reader = null;
        }
    }
}
