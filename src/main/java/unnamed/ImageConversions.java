/*
 * Converts a CameraImage to an ARGB Bitmap. A JPEG is copied out of its single plane and decoded,
 * a YUV_420_888 image is converted pixel by pixel in yuvToBitmap, which uses clamp to keep each
 * channel in range, and any other format is rejected with IllegalArgumentException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/** Turns camera images into ARGB bitmaps. */
public final class ImageConversions {
    public static Bitmap toBitmap(CameraImage image) {
        Image source = image.getImage();
        if (source.getFormat() == ImageFormat.JPEG) {
            ByteBuffer buffer = source.getPlanes()[0].getBuffer();
            // Rewinding makes the copy start at position 0 even if the buffer has been read
            // before.
            buffer.rewind();
            byte[] data = new byte[buffer.remaining()];
            buffer.get(data);
            Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
            // BitmapFactory returns null for data it cannot decode; that case becomes an exception
            // rather than a null result.
            if (decoded == null) {
                throw new IllegalStateException("Unable to decode JPEG image");
            }
            return decoded;
        }
        if (source.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Unsupported image format " + source.getFormat());
        }
        return yuvToBitmap(source);
    }

    /** BT.601 full-range YUV to ARGB, reading each plane through its own strides. */
    public static Bitmap yuvToBitmap(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        // One int per pixel in row-major order, so the array index is row * width + col.
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            int yRow = row * yRowStride;
            // Chroma is subsampled 2x2, so both the row and the column are halved; pixel row 5,
            // column 3 reads chroma row 2, column 1.
            int uvRow = (row >> 1) * uvRowStride;
            for (int col = 0; col < width; col++) {
                int y = yBuffer.get(yRow + col * yPixelStride) & 0xff;
                // V is read at the same index as U, which needs both chroma planes to share their
                // row and pixel strides.
                int uvIndex = uvRow + (col >> 1) * uvPixelStride;
                int u = (uBuffer.get(uvIndex) & 0xff) - 128;
                int v = (vBuffer.get(uvIndex) & 0xff) - 128;
                // The (int) casts truncate toward zero. Example: y 100, v 50 gives r = 100 + 70 =
                // 170; u -30 gives b = 100 - 53 = 47, and g = 100 - (int) 25.38 = 75.
                int r = clamp(y + (int) (1.402f * v));
                int g = clamp(y - (int) (0.344136f * u + 0.714136f * v));
                int b = clamp(y + (int) (1.772f * u));
                // Alpha is always 0xff, so the packed layout is 0xAARRGGBB, the int color form
                // ARGB_8888 expects.
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    public static int clamp(int value) {
        // Limits a channel to 0..255; -12 becomes 0 and 300 becomes 255.
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
