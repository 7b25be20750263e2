/*
 * Serves as a data record and as a capture callback, chosen by kind; only kind 1 sets controller,
 * and both callbacks cast it to BookCameraController. Kind 1 marks the controller busy and takes a
 * new generation number when built. On success the JPEG is decoded and rotated on the callback
 * thread, then handed to the UI thread with that generation. On failure the busy flag is cleared
 * only if no newer capture has started.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;

import java.nio.ByteBuffer;
import java.util.function.Consumer;

import org.opencv.core.Mat;

/**
 * Kind 0: a region shot of the live street view (the scaled crop, its quad in frame fractions,
 * the tracking frame it was taken from, the round and the text state it answers). Kind 1: one
 * still of the book camera; it opens a new capture round on the controller and hands the
 * decoded, upright picture to onFrame (or a message to onError) on the main thread.
 */
public final class CaptureTask extends ImageCapturedCallback {
    public final int kind;
    public final Object bitmap;
    public final Object quad;
    public final Object mat;
    public final int generation;
    public final Object key;
    public final Object controller;
    public final DiagnosticSession session;
    public final int rotation;
    public final Consumer onError;
    public final Consumer onFrame;

    public CaptureTask(Bitmap bitmap, float[] quad, Mat mat, int generation, Object key) {
        this.kind = 0;
        this.bitmap = bitmap;
        this.quad = quad;
        this.mat = mat;
        this.generation = generation;
        this.key = key;
        this.controller = null;
        this.session = null;
        this.rotation = 0;
        this.onError = null;
        this.onFrame = null;
    }

    public CaptureTask(BookCameraController controller, DiagnosticSession session, int rotation, Consumer onError, Consumer onFrame) {
        this.kind = 1;
        this.bitmap = null;
        this.quad = null;
        this.mat = null;
        this.key = null;
        this.controller = controller;
        this.session = session;
        this.rotation = rotation;
        this.onError = onError;
        this.onFrame = onFrame;
        // Setting capturing and bumping captureGeneration at construction lets later callbacks
        // tell whether this task is still the latest; e.g. with captureGeneration at 4 this task
        // gets 5.
        controller.capturing = true;
        this.generation = ++controller.captureGeneration;
    }

    /** Kind 2: the start of a component for type, kept in key. */
    public CaptureTask(Class type) {
        this.kind = 2;
        this.bitmap = null;
        this.quad = null;
        this.mat = null;
        this.generation = 0;
        this.key = type;
        this.controller = null;
        this.session = null;
        this.rotation = 0;
        this.onError = null;
        this.onFrame = null;
    }

    @Override
    public final void onCaptureSuccess(CameraImage image) {
        BookCameraController camera = (BookCameraController) controller;
        Bitmap picture;
        // The image is closed in finally so it is released even when decoding throws.
        try {
            picture = decodeUpright(image);
        } finally {
            image.close();
        }
        // An undecodable still takes the failure path, which clears the busy flag if still current
        // and shows the retry message.
        if (picture == null) {
            onError(null);
            return;
        }
        camera.activity.runOnUiThread(new TaskRunnable2(this, generation, picture, onError, onFrame, 3));
    }

    @Override
    public final void onError(ImageCaptureFailure failure) {
        BookCameraController camera = (BookCameraController) controller;
        camera.activity.runOnUiThread(() -> {
            // Only the latest capture may clear the flag: if task 5 fails after task 6 started,
            // captureGeneration is 6 and capturing stays true for task 6.
            if (generation == camera.captureGeneration) {
                camera.capturing = false;
            }
            // The retry message is delivered whether or not the flag was cleared.
            onError.accept("拍照失败，请重试");
        });
    }

    /** The JPEG still turned by its rotation; null when it cannot be decoded. */
    public static Bitmap decodeUpright(CameraImage image) {
        Image.Plane[] planes = image.image.getPlanes();
        // No planes means no bytes to decode, so the still counts as failed.
        if (planes == null || planes.length == 0) {
            return null;
        }
        // The first plane's buffer holds the whole JPEG; remaining() bytes are copied, from the
        // buffer's current position on.
        ByteBuffer buffer = planes[0].getBuffer();
        byte[] jpeg = new byte[buffer.remaining()];
        buffer.get(jpeg);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int degrees = image.imageInfo.rotationDegrees;
        // Whole turns such as 0, 360 or -360 skip the matrix and return the decoded bitmap as is;
        // a failed decode returns null here.
        if (decoded == null || degrees % 360 == 0) {
            return decoded;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap upright = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        // createBitmap may return its source unchanged, so the decoded bitmap is recycled only
        // when a new one was made.
        if (upright != decoded) {
            decoded.recycle();
        }
        return upright;
    }
}
