/*
 * Presents a camera2 Image with its frame info and a crop rectangle. The image is either wrapped
 * directly or taken from another CloseableResource, and close releases whichever one owns it.
 * Closing happens once; later calls do nothing. Each plane is handed out in a new ServiceHolder on
 * every getHolders call.
 */
package unnamed;

import android.graphics.Rect;
import android.media.Image;

/**
 * A camera2 image with its rotation and the part of it that is visible. Made from another camera
 * image, closing it closes that one.
 */
public final class CameraImage implements CloseableResource {
    public final CloseableResource source;
    public final Image image;
    public final FrozenImageInfo imageInfo;
    public Rect cropRect;
    public boolean closed;

    public CameraImage(Image image, FrozenImageInfo imageInfo, Rect cropRect) {
        this.source = null;
        this.image = image;
        this.imageInfo = imageInfo;
        // A null crop means the whole image, from (0,0) to its width and height.
        this.cropRect = cropRect != null ? cropRect : new Rect(0, 0, image.getWidth(), image.getHeight());
    }

    public CameraImage(CloseableResource source, FrozenImageInfo imageInfo) {
        this.source = source;
        this.image = source.getImage();
        this.imageInfo = imageInfo;
        // The crop is copied from the source once, at construction; later changes to the source's
        // crop are not seen.
        this.cropRect = source.getCropRect();
    }

    @Override
    public final synchronized void close() {
        // The flag is set under the lock, so concurrent or repeated close calls release the image
        // only once.
        if (!this.closed) {
            this.closed = true;
            if (this.source != null) {
                // When a source is present, it owns the Image and is closed instead of the image
                // itself.
                this.source.close();
            } else {
                this.image.close();
            }
        }
    }

    @Override
    public final Rect getCropRect() {
        // A copy is returned, so callers cannot change the stored crop.
        return new Rect(this.cropRect);
    }

    public final void setCropRect(Rect rect) {
        Rect bounded = new Rect(rect);
        // The rectangle is clipped to the image bounds. Example: on a 640x480 image,
        // (600,400,800,600) becomes (600,400,640,480). A rectangle that lies wholly outside
        // becomes empty.
        if (!bounded.intersect(0, 0, getWidth(), getHeight())) {
            bounded.setEmpty();
        }
        this.cropRect = bounded;
    }

    @Override
    public final int getFormat() {
        return this.image.getFormat();
    }

    @Override
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.image.getWidth();
    }

    @Override
    public final FrameInfo getFrameInfo() {
        return this.imageInfo;
    }

    @Override
    public final ServiceHolder[] getHolders() {
        Image.Plane[] planes = this.image.getPlanes();
        ServiceHolder[] holders = new ServiceHolder[planes.length];
        for (int i = 0; i < planes.length; i++) {
            holders[i] = new ServiceHolder(27, planes[i]);
        }
        return holders;
    }

    @Override
    public final Image getImage() {
        return this.image;
    }
}
