/*
 * A Callable that runs one detection of a single frame, for submission to an executor.
 */
package unnamed;

import com.google.mlkit.vision.text.internal.zzn;

import java.util.concurrent.Callable;

/**
 * One detection: runs the detector's model on the frame.
 */
public final class DetectTask implements Callable {
    public final zzn detector;
    public final BitmapHolder frame;

    public DetectTask(zzn detector, BitmapHolder frame) {
        this.detector = detector;
        this.frame = frame;
    }

    @Override
    public final Object call() throws StatusException {
        // The frame goes to loadModel through the detector's H field. Its result becomes the
        // callable's result, and a StatusException propagates to whoever runs the task.
        return this.detector.H.loadModel(this.frame);
    }
}
