/*
 * Shares a page bitmap, plus optional scaled and preview bitmaps, among holders through a
 * reference count. The count starts at 1 for the creator, and close lowers it and recycles every
 * attached bitmap when it reaches zero. isReady reports whether the linked IssueReport is complete
 * and a preview exists.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class RefCountedBitmap implements AutoCloseable
{
    public final Bitmap bitmap;
    public final IssueReport source;
    public final AtomicInteger refCount;
    public volatile boolean closed;
    public Bitmap scaledBitmap;
    public Bitmap previewBitmap;
    public String path;
    public JSONObject metadata;
    public String name;
    public Object timings;

    public RefCountedBitmap(final Bitmap bitmap, final IssueReport source) {
        // Starts at one, so the creating holder owns a reference without a separate retain.
        this.refCount = new AtomicInteger(1);
        this.bitmap = bitmap;
        this.source = source;
    }

    @Override
    public final void close() {
        // Only the call that brings the count to exactly zero recycles, so the bitmaps are
        // recycled at most once.
        if (this.refCount.decrementAndGet() == 0) {
            this.bitmap.recycle();
            final Bitmap scaledBitmap = this.scaledBitmap;
            if (scaledBitmap != null) {
                scaledBitmap.recycle();
            }
            final Bitmap previewBitmap = this.previewBitmap;
            if (previewBitmap != null) {
                previewBitmap.recycle();
            }
        }
    }

    public final boolean isReady() {
        // Both conditions must hold; a complete report with no preview yet is not ready.
        return this.source.isComplete() && this.previewBitmap != null;
    }
}
