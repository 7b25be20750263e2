/*
 * Matches a retaken photo against the request's bitmap off the UI thread, then posts the outcome
 * as a PageFixTask to the host's main handler. The match is stored under the two editor keys only
 * while the host is open, active and still on this task's generation. The source holder is closed
 * here, and the target holder goes on to the UI task.
 */
package unnamed;

import android.graphics.Bitmap;

import org.json.JSONObject;

public final class PhotoRetakeTask implements Runnable {
    public final BookScanner host;
    public final RefCountedBitmap request;
    public final Bitmap bitmap;
    public final JSONObject metadata;
    public final int mode;
    public final Editor sourceKey;
    public final Editor targetKey;
    public final Bitmap resultBitmap;
    public final int index;
    public final String label;
    public final PageLease listener;

    public PhotoRetakeTask(BookScanner host, RefCountedBitmap request, Bitmap bitmap, JSONObject metadata, int mode, Editor sourceKey, Editor targetKey, Bitmap resultBitmap, int index, String label, PageLease listener) {
        this.host = host;
        this.request = request;
        this.bitmap = bitmap;
        this.metadata = metadata;
        this.mode = mode;
        this.sourceKey = sourceKey;
        this.targetKey = targetKey;
        this.resultBitmap = resultBitmap;
        this.index = index;
        this.label = label;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BookScanner host = this.host;
        RefCountedBitmap request = this.request;
        Bitmap bitmap = this.bitmap;
        JSONObject metadata = this.metadata;
        int mode = this.mode;
        Editor sourceKey = this.sourceKey;
        Editor targetKey = this.targetKey;
        Bitmap resultBitmap = this.resultBitmap;
        int index = this.index;
        String label = this.label;
        PageLease listener = this.listener;
        CropRegion b = null;
        String errorMsg = null;
        BitmapOptionsHolder h2 = null;
        // Temporary bitmaps and entries are always released; the UI thread then gets either the match or the error
        try {
            try {
                b = BitmapScaler.matchRetake(request.bitmap, bitmap, metadata);
                // If the generation has moved on or the host has stopped, b is still posted, but
                // with a null holder.
                if (mode == host.generation && host.active && !host.closed) {
                    BitmapOptionsHolder h1 = host.files.put(sourceKey, bitmap, false);
                    try {
                        h2 = host.files.put(targetKey, b.bitmap, false);
                    } catch (Throwable th) {
                        // If storing the crop fails, the source holder is closed and any failure
                        // from that close is attached to the first error before it is rethrown.
                        try {
                            h1.close();
                        } catch (Throwable th2) {
                            th.addSuppressed(th2);
                        }
                        throw th;
                    }
                    h1.close();
                }
            } catch (Exception e) {
                // On any Exception the matched bitmap is recycled and dropped, so the UI task gets
                // only the message.
                if (b != null) {
                    b.bitmap.recycle();
                    b = null;
                }
                errorMsg = ServiceHolder.userFacingMessage(e, "补拍未匹配，请带上标记周围几行文字再拍");
            }
        } finally {
            // This runs on success and on failure alike, so both keys are removed even after a
            // successful store.
            BookScanner.recycleBoth(bitmap, resultBitmap);
            host.files.remove(sourceKey);
            host.files.remove(targetKey);
        }
        // This is reached after a caught Exception too; an Error or other non-Exception Throwable
        // skips the post.
        host.mainHandler.post(new PageFixTask(host, mode, b, h2, errorMsg, request, index, label, listener));
    }
}
