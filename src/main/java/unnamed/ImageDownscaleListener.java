/*
 * Sets decode options from the image header before any pixels are decoded: it asks for a software
 * allocator and sets a target size that keeps the aspect ratio. The longer side is limited to 3000
 * px in mode 0 and to 1800 px in any other mode.
 */
package unnamed;

import android.graphics.ImageDecoder;

public final class ImageDownscaleListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int mode;

    public ImageDownscaleListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        switch (this.mode) {
            case 0:
                imageDecoder.setAllocator(1);
                int width2 = imageInfo.getSize().getWidth();
                int height2 = imageInfo.getSize().getHeight();
                // The scale is capped at 1, so small images are never enlarged; e.g. 6000x4000
                // gives 0.5 and a target of 3000x2000. Math.max(1, ...) keeps each side at least 1
                // px after rounding.
                float min2 = Math.min(1.0f, 3000.0f / Math.max(width2, height2));
                imageDecoder.setTargetSize(Math.max(1, Math.round(width2 * min2)), Math.max(1, Math.round(height2 * min2)));
                break;
            default:
                imageDecoder.setAllocator(1);
                int width = imageInfo.getSize().getWidth();
                int height = imageInfo.getSize().getHeight();
                float min = Math.min(1.0f, 1800.0f / Math.max(width, height));
                imageDecoder.setTargetSize(Math.max(1, Math.round(width * min)), Math.max(1, Math.round(height * min)));
                break;
        }
    }
}
