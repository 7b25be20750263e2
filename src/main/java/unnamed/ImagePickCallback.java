/*
 * Callback for two different results, selected by kind. Kind 0 posts a RemoveRunnable for the
 * voice session and audio engine to its control loop. Any other kind handles a chosen photo for a
 * StreetCaptureView. A null record shows the message; a record whose file cannot be read is
 * deleted and its bitmap recycled. Otherwise the live camera is stopped and the photo is shown
 * fitted, then labels are cleared and translation restarts.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calnomex.livevoiceinterpreter.AudioEngine;
import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.function.BiConsumer;

public final class ImagePickCallback implements BiConsumer {
    public final int kind;
    public final Object first;
    public final Object second;

    public ImagePickCallback(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object result, Object message) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            default: {
                StreetCaptureView streetCaptureView = (StreetCaptureView) first;
                Bitmap bitmap = (Bitmap) second;
                BitmapOptionsHolder bitmapOptionsHolder = (BitmapOptionsHolder) result;
                String statusMessage = (String) message;
                LabelOverlayView labelOverlayView = streetCaptureView.overlayView;
                ImageView imageView = streetCaptureView.previewImage;
                // Cleared before any branch, so the failure paths also leave capture mode.
                streetCaptureView.capturing = false;
                // A null record means no photo was produced; the message arrives ready to show.
                if (bitmapOptionsHolder == null) {
                    streetCaptureView.refresh();
                    streetCaptureView.showStatus(statusMessage);
                    break;
                }
                File file = null;
                try {
                    file = bitmapOptionsHolder.getFile();
                }
                catch (IOException ioException) {
                    // The record's file is deleted and the bitmap recycled here, so neither may be
                    // used after this branch.
                    FileHelper.deleteFile(bitmapOptionsHolder);
                    bitmap.recycle();
                    streetCaptureView.refresh();
                    streetCaptureView.showStatus("照片无法恢复，请重新选择");
                    break;
                }
                // Live preview is shut down in order: pause the session, stop the camera, drop the
                // pending refreshTask, then free the current frame before frameBitmap is replaced.
                streetCaptureView.pauseSession();
                streetCaptureView.cameraView.stopCamera();
                streetCaptureView.mainHandler.removeCallbacks(streetCaptureView.refreshTask);
                streetCaptureView.freeFrame();
                streetCaptureView.mode = 3;
                streetCaptureView.frameBitmap = bitmap;
                streetCaptureView.photoRecord = bitmapOptionsHolder;
                streetCaptureView.photoFile = file;
                // Aspect ratio of the photo; a 4000 x 3000 bitmap gives 1.333.
                labelOverlayView.contentScale = (float)bitmap.getWidth() / (float)bitmap.getHeight();
                // Set together with FIT_CENTER below, so the overlay and the image use the same
                // fitting.
                labelOverlayView.coverFit = false;
                labelOverlayView.invalidate();
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
                // Labels from the earlier frame are cleared before retranslate fills new ones.
                labelOverlayView.setItems(Collections.emptyList());
                streetCaptureView.statusText.setText("已选择照片");
                streetCaptureView.retranslate();
                streetCaptureView.refresh();
                break;
            }
            case 0: {
                LiveVoiceSession liveVoiceSession = (LiveVoiceSession) first;
                AudioEngine audioEngine = (AudioEngine) second;
                // The removal runs on the controlLoop thread rather than on the caller's.
                liveVoiceSession.controlLoop.post(new RemoveRunnable(liveVoiceSession, audioEngine, 17));
            }
        }
    }
}
