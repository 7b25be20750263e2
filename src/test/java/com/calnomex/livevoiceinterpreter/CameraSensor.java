package com.calnomex.livevoiceinterpreter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.os.SystemClock;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.function.Supplier;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

/**
 * The back camera's sensor for the street tests (Robolectric's host ImageReader takes no YUV
 * buffers): a YUV_420_888 ImageReader, such as the one the camera streams its analysis frames
 * into, hands out frames of the scene in front of the camera, each delivered as the camera's
 * buffer queue does (the reader's image-available callback). Use with
 * {@code @Config(shadows = CameraSensor.class)}.
 */
@Implements(value = ImageReader.class, isInAndroidSdk = false)
public class CameraSensor {
  /** What the camera is pointed at. */
  static volatile Bitmap scene;

  @RealObject ImageReader reader;

  /** Points the camera at picture, on a white background. */
  static void pointAt(Bitmap picture) {
    scene = picture;
  }

  /** The sensor exposes one frame into reader, as the camera does on every capture. */
  static void expose(ImageReader reader) {
    if (reader != null) {
      ReflectionHelpers.callStaticMethod(ImageReader.class, "postEventFromNative",
          ClassParameter.from(Object.class, new WeakReference<>(reader)));
    }
  }

  /** The host's native runtime runs the reader's class setup once it is loaded. */
  @Implementation
  protected static void __staticInitializer__() {}

  @Implementation
  protected Image acquireLatestImage() {
    return frame(() -> Reflector.reflector(HostReader.class, reader).acquireLatestImage());
  }

  @Implementation
  protected Image acquireNextImage() {
    return frame(() -> Reflector.reflector(HostReader.class, reader).acquireNextImage());
  }

  private Image frame(Supplier<Image> host) {
    Bitmap picture = scene;
    if (picture == null || reader.getImageFormat() != ImageFormat.YUV_420_888) {
      return host.get();
    }
    return new YuvFrame(picture, reader.getWidth(), reader.getHeight());
  }

  @ForType(ImageReader.class)
  interface HostReader {
    @Direct
    Image acquireLatestImage();

    @Direct
    Image acquireNextImage();
  }

  /** A YUV_420_888 frame (BT.601 full range, planar chroma) of a picture. */
  static final class YuvFrame extends Image {
    final int width;
    final int height;
    final long timestamp = SystemClock.elapsedRealtimeNanos();
    final Plane[] planes;

    YuvFrame(Bitmap picture, int width, int height) {
      this.width = width;
      this.height = height;
      Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(frame);
      canvas.drawColor(Color.WHITE);
      // The picture fills the middle of the view: a centred square of 2/3 of the short side.
      float side = Math.min(width, height) * 2f / 3f;
      float scale = Math.min(side / picture.getWidth(), side / picture.getHeight());
      int w = Math.round(picture.getWidth() * scale);
      int h = Math.round(picture.getHeight() * scale);
      canvas.drawBitmap(picture, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2),
          new Paint(Paint.FILTER_BITMAP_FLAG));
      int[] argb = new int[width * height];
      frame.getPixels(argb, 0, width, 0, 0, width, height);
      frame.recycle();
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
          y[row * width + col] = (byte) clamp(Math.round(0.299f * r + 0.587f * g + 0.114f * b));
          if (row % 2 == 0 && col % 2 == 0) {
            int at = (row / 2) * cw + col / 2;
            u[at] = (byte) clamp(Math.round(-0.168736f * r - 0.331264f * g + 0.5f * b + 128));
            v[at] = (byte) clamp(Math.round(0.5f * r - 0.418688f * g - 0.081312f * b + 128));
          }
        }
      }
      planes = new Plane[] {plane(y, width), plane(u, cw), plane(v, cw)};
    }

    static int clamp(int value) {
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
          return ByteBuffer.wrap(data);
        }
      };
    }

    @Override
    public int getFormat() {
      return ImageFormat.YUV_420_888;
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
