/*
 * Converts camera Image frames into an Android Bitmap, an NV21 byte array or JPEG bytes. toBitmap
 * handles JPEG and RGBA_8888 input. toJpeg first repacks a YUV_420_888 frame with toNv21, then
 * hands it to YuvImage for compression. A format that a method does not handle raises
 * IllegalArgumentException.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;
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
                // Rewinding reads the plane from its start whatever its current position; the
                // bytes are then copied out, because decodeByteArray needs an array.
                buffer.rewind();
                byte[] data = new byte[buffer.remaining()];
                buffer.get(data);
                // decodeByteArray returns null when the bytes cannot be decoded, and that null is
                // passed on.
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
                        // Rows step by rowStride, which may exceed width * 4 when rows are padded,
                        // so each row starts at its own offset.
                        int offset = y * rowStride + x * 4;
                        int r = buffer.get(offset) & 0xFF;
                        int g = buffer.get(offset + 1) & 0xFF;
                        int b = buffer.get(offset + 2) & 0xFF;
                        int a = buffer.get(offset + 3) & 0xFF;
                        // Masking with 0xFF stops sign extension, then the RGBA bytes are repacked
                        // as ARGB: r 0x10, g 0x20, b 0x30, a 0xFF gives 0xFF102030.
                        pixels[y * width + x] = (a << 24) | (r << 16) | (g << 8) | b;
                    }
                }
                return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            }
            default:
                throw new IllegalArgumentException("Incorrect image format of the input image proxy: " + image.getFormat());
        }
    }

    /** JPEG and JPEG_R images carry their pixels compressed in one plane. */
    public static boolean isJpegFormat(int format) {
        return format == ImageFormat.JPEG || format == ImageFormat.JPEG_R;
    }

    /**
     * Compresses the crop of a YUV_420_888 image to JPEG at the given quality. The rotation is
     * carried by the caller's packet, not written into the JPEG.
     */
    public static byte[] toJpeg(CloseableResource image, Rect cropRect, int quality, int rotationDegrees) throws EncodeException {
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Incorrect image format of the input image proxy: " + image.getFormat());
        }
        byte[] nv21 = toNv21(image);
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, image.getWidth(), image.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null crop compresses the whole frame.
        Rect rect = cropRect != null ? cropRect : new Rect(0, 0, image.getWidth(), image.getHeight());
        // compressToJpeg reports failure by returning false, which becomes an EncodeException.
        if (!yuvImage.compressToJpeg(rect, quality, out)) {
            throw new EncodeException("YuvImage failed to encode jpeg.");
        }
        return out.toByteArray();
    }

    /** Copies the three planes into one NV21 buffer: the Y rows, then interleaved V and U. */
    public static byte[] toNv21(CloseableResource image) {
        ServiceHolder[] planes = image.getPlanes();
        int width = image.getWidth();
        int height = image.getHeight();
        // Y takes width * height bytes and chroma half that: 640x480 needs 307200 + 153600 =
        // 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        ByteBuffer yBuffer = planes[0].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int out = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Reading through the row and pixel strides copies only the visible luma, skipping
                // any padding or interleave in the source plane.
                nv21[out++] = yBuffer.get(y * yRowStride + x * yPixelStride);
            }
        }
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        // Chroma is quarter resolution, one V and U pair per 2x2 block of pixels; both buffers are
        // read with plane 1's strides, so V must share U's layout.
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int offset = y * uvRowStride + x * uvPixelStride;
                // V before U is the NV21 order that YuvImage expects.
                nv21[out++] = vBuffer.get(offset);
                nv21[out++] = uBuffer.get(offset);
            }
        }
        return nv21;
    }
}
