/*
 * Wraps an observed image so its reported size, frame info and crop are fixed from outside. The
 * size comes from an optional resolution, the frame info from the constructor, and the crop from
 * setCropRect. Both crop methods synchronize on the instance and work on copies.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

/** An image with its own info and crop; a given resolution overrides the image's own size. */
public final class SettableImage extends ObservedImage {
    public final FrameInfo imageInfo;
    public final int width;
    public final int height;
    public Rect cropRect;

    public SettableImage(CloseableResource image, Size resolution, FrameInfo imageInfo) {
        super(image);
        // Without a resolution, the wrapped image's own size is captured once here, and getWidth
        // and getHeight return only these final fields afterwards.
        if (resolution == null) {
            this.width = super.getWidth();
            this.height = super.getHeight();
        } else {
            this.width = resolution.getWidth();
            this.height = resolution.getHeight();
        }
        this.imageInfo = imageInfo;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final FrameInfo getFrameInfo() {
        return this.imageInfo;
    }

    /** The whole image until a crop is set. */
    @Override
    public final synchronized Rect getCropRect() {
        if (this.cropRect == null) {
            return new Rect(0, 0, getWidth(), getHeight());
        }
        // Returns a copy so a caller cannot change the stored crop.
        return new Rect(this.cropRect);
    }

    /** The crop is kept inside the image; null resets it to the whole image. */
    public final synchronized void setCropRect(Rect rect) {
        if (rect != null) {
            rect = new Rect(rect);
            // intersect clips rect to the image bounds but leaves rect unchanged when they don't
            // overlap, so the rect is emptied instead. For example, (200,200,300,300) on a 100x100
            // image becomes empty.
            if (!rect.intersect(0, 0, getWidth(), getHeight())) {
                rect.setEmpty();
            }
        }
        this.cropRect = rect;
    }
}
