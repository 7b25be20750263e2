/*
 * Produces the final output image from a captured one. It re-encodes to JPEG when the capture's
 * output format is 256 and either the source format is 35 or the IncorrectJpegMetadataQuirk is
 * present. Quirks come from AppInitializer.service, and LowMemoryQuirk serializes work on the
 * executor. imageReader, captureConfig and jpegCodec must be assigned before processImage runs.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk;

import java.util.Objects;
import java.util.concurrent.Executor;

public final class JpegImageProcessor {
   public final ComponentList quirks;
   public final Executor executor;
   public final boolean needsJpegFix;
   public ConscryptPlatform2 imageCropper;
   public ConverterRegistry imageWriter;
   public ConverterRegistry resultWriter;
   public ImageConverterFactory imageReader;
   public FixedPool imageBuffer;
   public ServiceHolder jpegCodec;
   public InputConfig captureConfig;
   public ReaderProvider exifHelper;

   public JpegImageProcessor(Executor executor) {
      ComponentList quirkList = AppInitializer.service;
      if (AppInitializer.service.get(LowMemoryQuirk.class) != null) {
         executor = new SerialExecutor(executor);
      }

      this.executor = executor;
      this.quirks = quirkList;
      // Checked once here, so the fix applies to every image this processor handles.
      this.needsJpegFix = quirkList.contains(IncorrectJpegMetadataQuirk.class);
   }

   public final CloseableResource processImage(ProcessingInput input) throws Exception {
      PlaybackSession request = input.request;
      ImagePacket packet = (ImagePacket) this.imageReader.apply(input);
      Object source = packet.data;
      int format = packet.format;
      // Format 35 always goes through this path; other formats do only with needsJpegFix, and then
      // anything but 256 or 4101 throws IllegalArgumentException after the source is closed.
      if ((format == 35 || this.needsJpegFix) && this.captureConfig.outputFormat == 256) {
         ServiceHolder codec = this.jpegCodec;
         JpegRequest jpegRequest = new JpegRequest(packet, request.jpegQuality);
         ImagePacket jpegPacket;
         // the source image is closed whether or not the conversion succeeds
         try {
            if (format == 35) {
               jpegPacket = ServiceHolder.encodeYuvFrame(jpegRequest);
            } else if (format == 256 || format == 4101) {
               jpegPacket = codec.copyJpegFrame(jpegRequest, format);
            } else {
               throw new IllegalArgumentException("Unexpected format: " + format);
            }
         } finally {
            ((CloseableResource) source).close();
         }

         Size size = jpegPacket.size;
         // The JPEG bytes are loaded into a fresh image through a temporary reader sized to the
         // encoded frame, which is released right after. The null checks then require both the
         // image and its EXIF data.
         GuardedSurfaceProxy reader = new GuardedSurfaceProxy(ImageReaderFactory.createImageReader(size.getWidth(), size.getHeight(), 256, 2));
         CloseableResource jpegImage = ImageProcessingUtil.b(reader, (byte[]) jpegPacket.data);
         reader.release();
         Objects.requireNonNull(jpegImage);
         ExifData exif = jpegPacket.exif;
         Objects.requireNonNull(exif);
         Rect cropRect = jpegPacket.cropRect;
         int rotation = jpegPacket.rotation;
         Matrix transform = jpegPacket.transform;
         RecordData captureResult = jpegPacket.captureResult;
         ObservedImage observed = (ObservedImage) jpegImage;
         // The size comes from the decoded image, while crop, rotation, transform and capture
         // result carry over from the encoded packet.
         Size imageSize = new Size(observed.getWidth(), observed.getHeight());
         observed.getFormat();
         packet = new ImagePacket(jpegImage, exif, observed.getFormat(), imageSize, cropRect, rotation, transform, captureResult);
      }

      CloseableResource image = (CloseableResource) packet.data;
      // Tags and timestamp come from the image, rotation and the sensor-to-buffer matrix from the
      // packet, and the packet's crop rect is set on the result.
      TagMap tags = image.getImageInfo().getTagBundle();
      long timestamp = image.getImageInfo().getTimestamp();
      int rotationDegrees = packet.rotation;
      Matrix sensorToBuffer = packet.transform;
      FrozenImageInfo info = new FrozenImageInfo(tags, timestamp, rotationDegrees, sensorToBuffer);
      SettableImage result = new SettableImage(image, packet.size, info);
      result.setCropRect(packet.cropRect);
      return result;
   }
}
