/*
 * PixelCopy completion callback. Result 0 (PixelCopy.SUCCESS) logs a debug message, and any other
 * code logs an error with that code. The semaphore is released afterwards in both cases, so a
 * thread acquiring it is freed whether or not the copy succeeded.
 */
package unnamed;

import android.view.PixelCopy;

import java.util.concurrent.Semaphore;

public final class SemaphoreCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Semaphore releaseSignal;

    public SemaphoreCopyListener(Semaphore releaseSignal) {
        this.releaseSignal = releaseSignal;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
        if (copyResult == 0) {
            AppLog2.debug("SurfaceViewImpl", "PreviewView.SurfaceViewImplementation.getBitmap() succeeded");
        } else {
            AppLog2.error("SurfaceViewImpl", "PreviewView.SurfaceViewImplementation.getBitmap() failed with error " + copyResult);
        }
        releaseSignal.release();
    }
}
