// Stand-in for androidx.camera.core.ImageProcessingUtil: pixel work on camera images, in Java instead of the library's native code.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageWriter;
import android.os.SystemClock;

import java.nio.ByteBuffer;

import unnamed.CloseableResource;
import unnamed.GuardedSurfaceProxy;

public final class ImageProcessingUtil {
    /** How many images were written through here (the library's image counter, obfuscated). */
    public static int a;

    /**
     * Converts a YUV_420_888 image to RGBA_8888, turned by rotationDegrees, into the reader's
     * surface and takes it back out. tmp holds the unrotated pixels (four bytes each); with
     * onePixelShift the chroma is read one pixel to the right. Null when nothing came back.
     */
    public static CloseableResource convertYUVToRGB(CloseableResource image, GuardedSurfaceProxy rgbReader, ByteBuffer tmp, int rotationDegrees, boolean onePixelShift) {
        // Any multiple of 90 passes here, so -90 acts as 270 and 450 as 90. CameraX returns null
        // for any rotation other than 0, 90, 180 and 270.
        if (image.getFormat() != ImageFormat.YUV_420_888 || rotationDegrees % 90 != 0) {
            return null;
        }
        Image yuv = image.getImage();
        int width = image.getWidth();
        int height = image.getHeight();
        Image.Plane[] planes = yuv.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer();
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int yRowStride = planes[0].getRowStride();
        int yPixelStride = planes[0].getPixelStride();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        int shift = onePixelShift ? 1 : 0;
        tmp.clear();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = yBuffer.get(row * yRowStride + col * yPixelStride) & 0xff;
                int uvCol = Math.min((col + shift) >> 1, (width - 1) >> 1);
                int uvIndex = (row >> 1) * uvRowStride + uvCol * uvPixelStride;
                int u = (uBuffer.get(uvIndex) & 0xff) - 128;
                int v = (vBuffer.get(uvIndex) & 0xff) - 128;
                tmp.put((byte) clamp(y + (int) (1.402f * v)));
                tmp.put((byte) clamp(y - (int) (0.344136f * u + 0.714136f * v)));
                tmp.put((byte) clamp(y + (int) (1.772f * u)));
                tmp.put((byte) 0xff);
            }
        }
        int degrees = ((rotationDegrees % 360) + 360) % 360;
        int outWidth = degrees % 180 == 0 ? width : height;
        int outHeight = degrees % 180 == 0 ? height : width;
        if (rgbReader.getWidth() != outWidth || rgbReader.getHeight() != outHeight) {
            return null;
        }
        ImageWriter writer = ImageWriter.newInstance(rgbReader.getSurface(), 1, rgbReader.getFormat());
        try {
            Image out = writer.dequeueInputImage();
            Image.Plane plane = out.getPlanes()[0];
            ByteBuffer dst = plane.getBuffer();
            int dstRowStride = plane.getRowStride();
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int x;
                    int yOut;
                    switch (degrees) {
                        case 90:
                            x = height - 1 - row;
                            yOut = col;
                            break;
                        case 180:
                            x = width - 1 - col;
                            yOut = height - 1 - row;
                            break;
                        case 270:
                            x = row;
                            yOut = width - 1 - col;
                            break;
                        default:
                            x = col;
                            yOut = row;
                            break;
                    }
                    int src = (row * width + col) * 4;
                    int at = yOut * dstRowStride + x * 4;
                    for (int k = 0; k < 4; k++) {
                        dst.put(at + k, tmp.get(src + k));
                    }
                }
            }
            out.setTimestamp(yuv.getTimestamp());
            writer.queueInputImage(out);
        } catch (IllegalStateException | IllegalArgumentException e) {
            return null;
        } finally {
            writer.close();
        }
        a++;
        // Polls up to 20 times, 5 ms apart, for about 100 ms in all. CameraX calls
        // acquireLatestImage once and returns null if nothing is there.
        for (int attempt = 0; attempt < 20; attempt++) {
            CloseableResource result = rgbReader.acquireLatest();
            if (result != null) {
                return result;
            }
            SystemClock.sleep(5L);
        }
        return null;
    }

    public static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    /**
     * Writes JPEG bytes into the reader's surface and takes the image back out (obfuscated name
     * of convertJpegBytesToImage). Null when the bytes could not be written or no image came.
     */
    public static CloseableResource b(GuardedSurfaceProxy reader, byte[] jpeg) {
        if (reader.getFormat() != ImageFormat.JPEG) {
            throw new IllegalArgumentException("The reader must be of JPEG format");
        }
        ImageWriter writer = ImageWriter.newInstance(reader.getSurface(), 1, ImageFormat.JPEG);
        try {
            Image image = writer.dequeueInputImage();
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            if (buffer.capacity() < jpeg.length) {
                image.close();
                return null;
            }
            buffer.clear();
            buffer.put(jpeg);
            image.setTimestamp(SystemClock.elapsedRealtimeNanos());
            writer.queueInputImage(image);
        } catch (IllegalStateException | IllegalArgumentException e) {
            return null;
        } finally {
            writer.close();
        }
        a++;
        // The reader gets the image a moment after it is queued.
        for (int attempt = 0; attempt < 20; attempt++) {
            // The same 20 polls as in convertYUVToRGB, where CameraX tries acquireLatestImage only
            // once.
            CloseableResource result = reader.acquireLatest();
            if (result != null) {
                return result;
            }
            SystemClock.sleep(5L);
        }
        return null;
    }
}
