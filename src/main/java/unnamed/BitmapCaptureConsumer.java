/*
 * Handles the result of a frame capture for a StreetCaptureView and turns it into a save request.
 * Results that arrive after the view closed, went inactive, left mode 2 or moved to another
 * session are dropped, and their bitmap is recycled. Otherwise the frame is the captured bitmap,
 * or the view's latest copy when the result is null. Each clip becomes a TextBlock, and the labels
 * that replace hidden clips are gathered into a count and a text list. Everything then goes to
 * saveOriginalImmediately wrapped in a FreezeResultHandler.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class BitmapCaptureConsumer implements Consumer {
    public final StreetCaptureView camera;
    public final int requestId;
    public final long frameTime;
    public final boolean withText;

    public BitmapCaptureConsumer(StreetCaptureView camera, int requestId, long frameTime, boolean withText) {
        this.camera = camera;
        this.requestId = requestId;
        this.frameTime = frameTime;
        this.withText = withText;
    }

    @Override
    public final void accept(Object bitmapResultObject) {
        StreetCaptureView camera = this.camera;
        int requestId = this.requestId;
        long frameTime = this.frameTime;
        boolean withText = this.withText;
        BitmapRegions bitmapResult = (BitmapRegions) bitmapResultObject;

        // Stale result: its bitmap is recycled because nothing else will use it.
        if (camera.closed || !camera.active || camera.mode != 2 || requestId != camera.sessionId) {
            if (bitmapResult != null) {
                bitmapResult.bitmap.recycle();
            }
            // The pending flag is cleared only when this request is still the current session, so
            // a late result cannot clear the flag of a newer capture.
            if (requestId == camera.sessionId) {
                camera.capturePending = false;
            }
            return;
        }

        // With a null result the view's latest bitmap is used, and the block list below stays
        // empty.
        Bitmap frame = bitmapResult == null ? camera.cameraView.copyLatestBitmap() : bitmapResult.bitmap;
        // With no frame at all, the capture ends here: the flag is cleared, the view is refreshed
        // at once and again through the main handler, and a status message is shown.
        if (frame == null) {
            camera.capturePending = false;
            camera.refresh();
            camera.mainHandler.post(camera.refreshTask);
            camera.showStatus("相机正在准备，请稍后再拍");
            return;
        }

        ArrayList<TextBlock> blocks = new ArrayList<>();
        int replacementCount = 0;
        StringBuilder replacementNames = new StringBuilder();

        if (bitmapResult != null) {
            ArrayList clips = bitmapResult.blocks;
            int size = clips.size();
            for (int index = 0; index < size; index++) {
                Clip clip = (Clip) clips.get(index);
                // Visible clips get an empty label and a false flag; hidden clips keep their label
                // and are flagged true.
                blocks.add(new TextBlock(
                        clip.createdAt,
                        clip.weights,
                        clip.visible ? "" : clip.label,
                        !clip.visible));

                // Only hidden clips with a non-empty label count as replacements, each adding a
                // line such as "fontName → label".
                if (!clip.visible && !clip.label.isEmpty()) {
                    replacementCount++;
                    replacementNames.append(clip.fontName).append(" → ").append(clip.label).append('\n');
                }
            }
        }

        // capturePending is not cleared on this path; the frame, request id and collected data all
        // go to the handler.
        camera.saveOriginalImmediately(
                frame,
                requestId,
                new FreezeResultHandler(
                        camera,
                        frame,
                        replacementNames,
                        blocks,
                        replacementCount,
                        frameTime,
                        withText));
    }
}
