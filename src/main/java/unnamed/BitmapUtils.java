package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public abstract class BitmapUtils {

    /**
     * Decodes a JPEG image, or copies the pixels of an RGBA_8888 image row by row.
     */
    public static Bitmap toBitmap(CloseableResource image) {
        Image source = image.getImage();
        switch (image.getFormat()) {
            case ImageFormat.JPEG: {
                ByteBuffer buffer = source.getPlanes()[0].getBuffer();
                buffer.rewind();
                byte[] data = new byte[buffer.remaining()];
                buffer.get(data);
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            case PixelFormat.RGBA_8888: {
                Image.Plane plane = source.getPlanes()[0];
                ByteBuffer buffer = plane.getBuffer();
                int width = image.getWidth();
                int height = image.getHeight();
                int rowStride = plane.getRowStride();
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int offset = y * rowStride + x * 4;
                        int r = buffer.get(offset) & 0xFF;
                        int g = buffer.get(offset + 1) & 0xFF;
                        int b = buffer.get(offset + 2) & 0xFF;
                        int a = buffer.get(offset + 3) & 0xFF;
                        pixels[y * width + x] = (a << 24) | (r << 16) | (g << 8) | b;
                    }
                }
                return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            }
            default:
                throw new IllegalArgumentException("Incorrect image format of the input image proxy: " + image.getFormat());
        }
    }
}
