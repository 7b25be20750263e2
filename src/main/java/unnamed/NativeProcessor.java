/*
 * Declares processing operations that exchange state as long handles. initialize takes a graph
 * configuration plus callback, context and surface handles and returns a long. start, stop and
 * close each take a handle, and the three process methods take input image and request handles and
 * return their results as byte arrays.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface NativeProcessor {
    byte[] process(long mpInputImage, long nativeProcessingRequest, long graphName, byte[] timestampsBytes,
                   int imageProcessingOptionsWidth, int imageProcessingOptionsHeight,
                   int imageProcessingOptionsRotationDegrees, int imageProcessingOptionsFlipHorizontally);

    byte[] processBitmap(long mpInputImage, long nativeProcessingRequest, Bitmap bitmap, int widthToProcess,
                         int heightToProcess, int rotationDegrees, int flipHorizontally);

    /**
     * Takes the three planes separately, and the U and V planes share one row stride and one pixel
     * stride.
     */
    byte[] processYuvFrame(long mpInputImage, long nativeProcessingRequest, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                           int rowStrideY, int rowStrideUv, int pixelStrideUv, int imageWidth, int imageHeight,
                           int rotationDegrees);

    long initialize(byte[] graphConfig, long packetsCallback, long timestampUpdateCallback,
                    long errorCallback, long glContext, long glSurface);

    long initializeIsolationCallback();

    long initializeFrameManager();

    long initializeResultsCallback();

    void start(long nativeHandle);

    boolean stop(long nativeHandle);

    void close(long nativeHandle, long handleToReset, long packetsCallback,
                       long timestampUpdateCallback, long errorCallback);

    void waitUntilIdle(long nativeContext);

    void dispose();

    long initializeFrameBufferReleaseCallback(long callback);
}
