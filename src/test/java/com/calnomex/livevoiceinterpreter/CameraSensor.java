/*
 * Replaces ImageReader's native parts under Robolectric so camera code receives frames of a chosen
 * Bitmap. A reader's surface is an Output that remembers its reader. Shutter.capture looks through
 * a request's target surfaces for Outputs and calls expose, which raises the reader's
 * image-available callback. The app then calls acquireLatestImage or acquireNextImage, and each
 * call builds a fresh YuvFrame of the current scene at the reader's size and format. If no scene
 * is set, or the format is neither YUV_420_888 nor JPEG, the call falls through to the host
 * reader's own method.
 */
package com.calnomex.livevoiceinterpreter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Set;
import java.util.function.Supplier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * The back camera's sensor for the camera tests (Robolectric's host ImageReader takes no YUV
 * buffers): a YUV_420_888 ImageReader, such as the one the camera streams its analysis frames
 * into, hands out frames of the scene in front of the camera, each delivered as the camera's
 * buffer queue does (the reader's image-available callback). A JPEG reader gets a still of the
 * scene when a capture request names its surface ({@link Shutter}). Use with
 * {@code @Config(shadows = CameraSensor.class)}, plus {@code CameraSensor.Shutter.class} for stills.
 */
@Implements(value = ImageReader.class, isInAndroidSdk = false)
public class CameraSensor {
  /** What the camera is pointed at. */
  static volatile Bitmap scene;

  /**
   * The ImageReader instance this shadow belongs to, injected by Robolectric. frame reads its size
   * and format.
   */
  @RealObject ImageReader reader;

  /** Points the camera at picture, on a white background. */
  static void pointAt(Bitmap picture) {
    // Only the reference is kept, and the picture is drawn anew for every frame. Passing null
    // sends readers back to their host behaviour.
    scene = picture;
  }

  /** The sensor exposes one frame into reader, as the camera does on every capture. */
  static void expose(ImageReader reader) {
    // A null reader is ignored. postEventFromNative takes the reader wrapped in a WeakReference,
    // in the form it expects from native code.
    if (reader != null) {
      ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
          ClassParameter.from(Object.class, new WeakReference<>(reader)));
    }
  }

  /** The host's native runtime runs the reader's class setup once it is loaded. */
  @Implementation
  protected static void __staticInitializer__() {}

  /** The reader's output, which the camera's capture requests name as a target. */
  @Implementation
  protected Surface nativeGetSurface() {
    // A new Output on every call. capture matches targets by type, not identity, so the reader the
    // Output carries is what ties a request to a frame.
    return new Output(reader);
  }

  @Implementation
  protected Image acquireLatestImage() {
    // The reflector's @Direct method runs ImageReader's real code behind this shadow, so the
    // fallback does not loop back into frame.
    return frame(() -> Reflector.reflector(HostReader.class, reader).acquireLatestImage());
  }

  @Implementation
  protected Image acquireNextImage() {
    return frame(() -> Reflector.reflector(HostReader.class, reader).acquireNextImage());
  }

  private Image frame(Supplier<Image> host) {
    // scene is read once, so one frame is drawn from one picture even if pointAt runs during the
    // call.
    Bitmap picture = scene;
    int format = reader.getImageFormat();
    if (picture == null || format != ImageFormat.YUV_420_888 && format != ImageFormat.JPEG) {
      return host.get();
    }
    // Each acquire makes a new frame, so with a scene set both acquire methods behave alike and
    // never run out.
    return new YuvFrame(picture, reader.getWidth(), reader.getHeight(), format);
  }

  /**
   * Surface subclass used only as a marker carrying its reader through a capture request.
   */
  static final class Output extends Surface {
    final ImageReader reader;

    Output(ImageReader reader) {
      this.reader = reader;
    }
  }

  /** The camera's capture session: a still request exposes one frame into each reader it targets. */
  @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
  public static class Shutter extends ShadowCameraCaptureSessionImpl {
    @Implementation
    @Override
    protected int capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
      // Reads the request's private mSurfaceSet to find its target surfaces. Each Output among
      // them gets one frame and other surfaces get nothing.
      Set<Surface> targets = ReflectionHelpers.getField(request, "mSurfaceSet");
      for (Surface target : targets) {
        if (target instanceof Output) {
          expose(((Output) target).reader);
        }
      }
      // Returns 1 as the sequence id. callback and handler are never used, so no capture results
      // reach the app.
      return 1;
    }
  }

  @ForType(ImageReader.class)
  interface HostReader {
    @Direct
    Image acquireLatestImage();

    @Direct
    Image acquireNextImage();
  }

  /** A YUV_420_888 frame (BT.601 full range, planar chroma), or a JPEG still, of a picture. */
  static final class YuvFrame extends Image {
    final int width;
    final int height;
    final int format;
    /**
     * Taken once at construction, in elapsedRealtime nanoseconds.
     */
    final long timestamp = SystemClock.elapsedRealtimeNanos();
    final Plane[] planes;

    YuvFrame(Bitmap picture, int width, int height, int format) {
      this.width = width;
      this.height = height;
      this.format = format;
      Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(frame);
      canvas.drawColor(Color.WHITE);
      // The picture fills the middle of the view: a centred square of 2/3 of the short side.
      float side = Math.min(width, height) * 2f / 3f;
      // Uniform scale so the picture fits inside the square and keeps its aspect ratio. For a
      // 640x480 reader, side is 320; a 400x100 picture then gets scale min(0.8, 3.2) = 0.8 and is
      // drawn at 320x80.
      float scale = Math.min(side / picture.getWidth(), side / picture.getHeight());
      int w = Math.round(picture.getWidth() * scale);
      int h = Math.round(picture.getHeight() * scale);
      // Centred using integer division. For 640x480 and 320x80 this gives the rectangle
      // (160,200)-(480,280).
      canvas.drawBitmap(picture, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2),
          new Paint(Paint.FILTER_BITMAP_FLAG));
      if (format == ImageFormat.JPEG) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A JPEG still is a single plane of compressed bytes at quality 95, with row stride 0
        // because the compressed buffer has no rows.
        frame.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        frame.recycle();
        planes = new Plane[] {plane(jpeg.toByteArray(), 0)};
        return;
      }
      // Pixels are copied out before the bitmap is recycled, since the loop below reads only the
      // array.
      int[] argb = new int[width * height];
      frame.getPixels(argb, 0, width, 0, 0, width, height);
      frame.recycle();
      // Chroma planes are half size, rounded up. Width 5 gives cw 3, so an odd edge column still
      // gets a sample.
      int cw = (width + 1) / 2;
      int ch = (height + 1) / 2;
      byte[] y = new byte[width * height];
      byte[] u = new byte[cw * ch];
      byte[] v = new byte[cw * ch];
      for (int row = 0; row < height; row++) {
        for (int col = 0; col < width; col++) {
          int c = argb[row * width + col];
          int r = (c >> 16) & 0xff;
          int g = (c >> 8) & 0xff;
          int b = c & 0xff;
          // Luma uses BT.601 weights on 0–255 channels, then rounding and clamping. White
          // (255,255,255) gives 255.
          y[row * width + col] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
          // Chroma is taken from the top-left pixel of each 2x2 block, not averaged. White gives u
          // = v = 128.
          if (row % 2 == 0 && col % 2 == 0) {
            int at = (row / 2) * cw + col / 2;
            u[at] = (byte) clamp(Math.round(-0.168736f * r - 0.331264f * g + 0.5f * b + 128));
            v[at] = (byte) clamp(Math.round(0.5f * r - 0.418688f * g - 0.081312f * b + 128));
          }
        }
      }
      // Planar layout: every plane has pixel stride 1, and the row strides are width, cw and cw.
      planes = new Plane[] {plane(y, width), plane(u, cw), plane(v, cw)};
    }

    static int clamp(int value) {
      // Keeps a rounded value within one unsigned byte before the (byte) cast.
      return value < 0 ? 0 : Math.min(value, 255);
    }

    static Plane plane(byte[] data, int rowStride) {
      return new Plane() {
        @Override
        public int getRowStride() {
          return rowStride;
        }

        @Override
        public int getPixelStride() {
          return 1;
        }

        @Override
        public ByteBuffer getBuffer() {
          // Each call wraps the same array in a new buffer, so position starts at 0 while the
          // bytes are shared.
          return ByteBuffer.wrap(data);
        }
      };
    }

    @Override
    public int getFormat() {
      return format;
    }

    @Override
    public int getWidth() {
      return width;
    }

    @Override
    public int getHeight() {
      return height;
    }

    @Override
    public long getTimestamp() {
      return timestamp;
    }

    @Override
    public int getTransform() {
      return 0;
    }

    @Override
    public int getScalingMode() {
      return 0;
    }

    @Override
    public Plane[] getPlanes() {
      return planes;
    }

    @Override
    public void close() {}
  }
}
