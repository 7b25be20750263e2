/*
 * Completion callback for a freeze capture on StreetCaptureView. It receives a photo holder and a
 * status message. When the holder is null or its file can't be read, it re-enables live capture
 * and shows a status. Otherwise it stops the session and camera and switches the view to mode 3,
 * showing the captured frame. If text was recognized, it queues a WorkerTask to store that text
 * with a copy of the photo. It then shows the preserved segments and either retranslates or calls
 * onAutoRender.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.BiConsumer;

import org.json.JSONObject;

public final class FreezeResultHandler implements BiConsumer {
    public final StreetCaptureView activity;
    public final Bitmap frame;
    public final StringBuilder textBuffer;
    public final ArrayList segments;
    public final int preservedCount;
    public final long startTimeMs;
    public final boolean retranslate;

    public FreezeResultHandler(StreetCaptureView activity, Bitmap frame, StringBuilder textBuffer, ArrayList segments, int preservedCount, long startTimeMs, boolean retranslate) {
        this.activity = activity;
        this.frame = frame;
        this.textBuffer = textBuffer;
        this.segments = segments;
        this.preservedCount = preservedCount;
        this.startTimeMs = startTimeMs;
        this.retranslate = retranslate;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object photo, Object message) {
        StreetCaptureView activity = this.activity;
        Bitmap frame = this.frame;
        StringBuilder textBuffer = this.textBuffer;
        ArrayList segments = this.segments;
        int preservedCount = this.preservedCount;
        long startTimeMs = this.startTimeMs;
        boolean retranslate = this.retranslate;
        BitmapOptionsHolder holder = (BitmapOptionsHolder) photo;
        String statusMessage = (String) message;
        // A null holder means no photo arrived. capturePending is cleared, the view is refreshed
        // now and again through refreshTask on the main handler, and the accompanying message is
        // shown.
        if (holder == null) {
            activity.capturePending = false;
            activity.refresh();
            activity.mainHandler.post(activity.refreshTask);
            activity.showStatus(statusMessage);
            return;
        }
        File file;
        try {
            file = holder.getFile();
        } catch (Exception e) {
            // Only an IOException means the photo is lost; anything else propagates
            if (!(e instanceof IOException)) {
                throw (RuntimeException) e;
            }
            // When the file can't be read, both the holder and the frame bitmap are released,
            // since neither will be displayed.
            FileHelper.discard(holder);
            frame.recycle();
            activity.capturePending = false;
            activity.refresh();
            activity.mainHandler.post(activity.refreshTask);
            activity.showStatus("照片无法恢复，请重拍");
            return;
        }
        // Session, camera and the old frame are released before frameBitmap, photoRecord and
        // photoFile are overwritten with the new capture.
        activity.pauseSession();
        activity.cameraView.stopCamera();
        activity.freeFrame();
        activity.mode = 3;
        activity.frameBitmap = frame;
        activity.photoRecord = holder;
        activity.photoFile = file;
        activity.saved = false;
        activity.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        activity.previewImage.setImageBitmap(frame);
        activity.previewImage.setVisibility(0);
        if (textBuffer.length() > 0) {
            try {
                File photoFile = activity.photoFile;
                JSONObject metadata = new JSONObject().put("text", textBuffer.toString());
                int sessionId = activity.sessionId;
                // The worker gets its own loaded copy. If the executor rejects the task, that copy
                // is discarded here, and any other exception only skips storing the text.
                BitmapOptionsHolder copy = activity.bitmapStore.load(photoFile);
                if (copy != null) {
                    try {
                        activity.renderExecutor.execute(new WorkerTask(activity, sessionId, copy, metadata, 4));
                    } catch (RejectedExecutionException e) {
                        FileHelper.discard(copy);
                    }
                }
            } catch (Exception e) {
                // Saving the recognized text is best effort
            }
        }
        activity.statusText.setText("已定格");
        activity.overlayView.setItems(segments);
        // The status differs by whether any translation was preserved.
        activity.showStatus(preservedCount > 0 ? "已定格 · 当前译文已保留" : "已定格 · 长按画面重新翻译");
        activity.refresh();
        Log.i("VisionTranslation", "freeze ms=" + (SystemClock.elapsedRealtime() - startTimeMs) + " preserved=" + preservedCount + " retranslate=" + retranslate);
        // Retranslation runs when requested or when nothing was preserved. For example,
        // preservedCount 3 with retranslate false calls onAutoRender instead.
        if (retranslate || preservedCount == 0) {
            activity.retranslate();
        } else {
            activity.onAutoRender();
        }
    }
}
