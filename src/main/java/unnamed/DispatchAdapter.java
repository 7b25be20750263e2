/*
 * Each instance captures a target and an argument, and each interface method casts them to the
 * types its variant expects, so a mismatched variant fails with ClassCastException. apply,
 * onFrame, fetch and attachCompleter branch on variant; isCancelled, updateCaptureMode, run and
 * write ignore it.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Environment;
import android.view.Surface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

// One adapter for several callback interfaces; the variant selects the behaviour.
public final class DispatchAdapter implements ResultFunction, CancellationCheck, CaptureModeObserver, IoTask, PcmSink, FrameListener, FutureTransform, RemoteSource, JsonCallable, CancelCheck {
   /**
    * Unlisted values fall through to each method's default branch.
    */
   public final int variant;
   public final Object target;
   public final Object argument;

   public DispatchAdapter(Object target, Object argument, int variant) {
      this.variant = variant;
      this.target = target;
      this.argument = argument;
   }

   @Override
   public CaptureSequence apply(Object input) {
      switch (this.variant) {
         // The result is read only after the buffer is prepared and the surface acquired.
         case 4: {
            EventBuffer buffer = (EventBuffer) this.target;
            ActionTarget surface = (ActionTarget) this.argument;
            buffer.prepare();
            surface.acquire();
            return buffer.result();
         }
         // Bounds the argument future with a TimeoutFuture built from 1, 3000L and the
         // controller's scheduler.
         case 5: {
            ScreenFlashController2 controller = (ScreenFlashController2) this.target;
            CompleterFuture future = (CompleterFuture) this.argument;
            ScheduledExecutorService scheduler = controller.scheduler;
            return Invocation.invoke(new TimeoutFuture(1, 3000L, future, scheduler));
         }
         // Input lists the fetched surfaces in the same order as argument. An empty list or any
         // null entry becomes an error result, and only a full list passes on as an immediate
         // future.
         case 13: {
            Disposable session = (Disposable) this.target;
            ArrayList surfaces = (ArrayList) this.argument;
            List results = (List) input;
            AppLog2.debug("SyncCaptureSessionBase", "[" + session + "] getSurface done with results: " + results);
            Defaults outcome;
            if (results.isEmpty()) {
               IllegalArgumentException error = new IllegalArgumentException("Unable to open capture session without surfaces");
               outcome = new Defaults(1, error);
            } else if (results.contains(null)) {
               // indexOf finds the first null, so for results [a, null, null] the exception names
               // surfaces.get(1).
               ClosedSurfaceException error = new ClosedSurfaceException("Surface closed", (ActionTarget) surfaces.get(results.indexOf(null)));
               outcome = new Defaults(1, error);
            } else {
               outcome = FutureUtils.immediateFuture(results);
            }
            return outcome;
         }
         default: {
            // Only the first capture config is read, so an empty configs list throws
            // IndexOutOfBoundsException.
            DelegatingCaptureSession session = (DelegatingCaptureSession) this.target;
            ArrayList configs = (ArrayList) this.argument;
            CaptureCallback callback = (CaptureCallback) session.config;
            AttributeSet2 qualityOptions = ((CaptureSettings) configs.get(0)).implementationOptions;
            CaptureOption qualityKey = CaptureSettings.JPEG_QUALITY;
            Object quality = 100;
            // retrieveOption throws IllegalArgumentException for an absent option, so an unset
            // quality stays 100 and an unset rotation stays 0; a stored null still fails
            // requireNonNull.
            try {
               quality = qualityOptions.retrieveOption(qualityKey);
            } catch (IllegalArgumentException e) {
               // option not set, keep the default
            }
            Integer qualityValue = (Integer) quality;
            Objects.requireNonNull(qualityValue);
            int jpegQuality = qualityValue;
            AttributeSet2 rotationOptions = ((CaptureSettings) configs.get(0)).implementationOptions;
            CaptureOption rotationKey = CaptureSettings.ROTATION;
            Object rotation = 0;
            try {
               rotation = rotationOptions.retrieveOption(rotationKey);
            } catch (IllegalArgumentException e) {
               // option not set, keep the default
            }
            Integer rotationValue = (Integer) rotation;
            Objects.requireNonNull(rotationValue);
            int rotationDegrees = rotationValue;
            SurfaceReleaser pipeline = ((CaptureController) callback.target).pipeline;
            CaptureSequence result;
            if (pipeline != null) {
               CameraSession3 cameraSession = (CameraSession3) pipeline.session;
               CompletionCallback completer = new CompletionCallback();
               completer.cancellationFuture = new SettableFuture();
               CompleterFuture future = new CompleterFuture(completer);
               completer.future = future;
               // The completer's tag is CameraStateUtils.class while the request is being queued,
               // and it is reset to an empty string only when submit returns normally.
               completer.tag = CameraStateUtils.class;
               try {
                  CaptureRequestSpec request = new CaptureRequestSpec(jpegQuality, rotationDegrees, completer);
                  // The request joins pendingSnapshots inside the submitted task, and
                  // FailureHandler routes failures to the same completer; an exception thrown by
                  // submit itself fails the future directly.
                  cameraSession.submit(() -> cameraSession.pendingSnapshots.add(request), new FailureHandler(completer, 0));
                  completer.tag = "";
               } catch (Exception e) {
                  future.setException(e);
               }
               result = FutureUtils.transformIfNeeded(future);
            } else {
               Exception error = new Exception("Failed to take picture: pipeline is not ready.");
               result = new Defaults(1, error);
            }
            return result;
         }
      }
   }

   @Override
   public boolean isCancelled() {
      // Reports cancelled once the player no longer treats the chunk's session as active.
      return !((BookPcmPlayer) this.target).isSessionActive((AudioChunk2) this.argument);
   }

   @Override
   public void updateCaptureMode(OutputSpec spec) {
      CameraSession3 session = (CameraSession3) this.target;
      PixelInputFormat format;
      // YUV is chosen only when the request's config is enabled and the spec is yuvCapable; every
      // other combination uses DEFAULT.
      if (((SurfaceRequestInfo) this.argument).config.isEnabled() && spec.yuvCapable) {
         format = PixelInputFormat.YUV;
      } else {
         format = PixelInputFormat.DEFAULT;
      }

      RenderPipeline pipeline = session.renderer;
      Checks.checkFlag(pipeline.initialized, true);
      Checks.checkThread(pipeline.glThread);
      // The pipeline is reconfigured at its current size only on an actual format change, so
      // repeating the same mode does nothing.
      if (pipeline.inputFormat != format) {
         pipeline.inputFormat = format;
         pipeline.reconfigure(pipeline.currentSize);
      }

   }

   @Override
   public void onFrame(TaskContext provider) {
      switch (this.variant) {
         case 9:
            ((FrameListener) this.argument).onFrame((TaggedHolder) this.target);
            return;
         default:
            ((FrameListener) this.argument).onFrame((GuardedSurfaceProxy) this.target);
      }
   }

   @Override
   public Object fetch(String query) throws ApiErrorException {
      switch (this.variant) {
         case 17:
            AtomicReference reference = (AtomicReference) this.target;
            ListLoader loader = (ListLoader) this.argument;
            // The query is stored before loading, so the reference keeps the last requested query
            // even if loader.fetch throws.
            reference.set(query);
            return loader.fetch(query);
         default:
            return ((RemoteSource) this.target).fetchWithParams(query, ((ApiErrorException) this.argument).errorType);
      }
   }

   @Override
   public Object run() throws IOException {
      BookScanner scanner = (BookScanner) this.target;
      RefCountedBitmap image = (RefCountedBitmap) this.argument;
      ContentResolver resolver = scanner.context.getContentResolver();
      Bitmap bitmap = image.bitmap;
      Bitmap preview = image.previewBitmap;
      String tag = GallerySaver.TAG;
      // Saves the bitmap and its preview through the scanner's content resolver under the DCIM
      // directory plus "/Camera".
      GallerySaver.save(resolver, bitmap, preview, "", CameraStateUtils.appendTwo(new StringBuilder(), Environment.DIRECTORY_DCIM, "/Camera"));
      return null;
   }

   @Override
   public Object attachCompleter(CompletionCallback completer) {
      switch (this.variant) {
         case 10: {
            CameraProviderHolder holder = (CameraProviderHolder) this.target;
            CameraSetup setup = (CameraSetup) this.argument;
            // Under the holder's lock, this chains a CaptureCallback(9, ...) transform onto an
            // immediate empty future and adds a DeliveryTask whose TaggedHolder holds the
            // completer and setup; all of it runs on the direct executor.
            synchronized (holder.lock) {
               FutureWrapper future = FutureWrapper.wrap(Defaults.EMPTY);
               ResultWrapper wrapper = new ResultWrapper(3, setup);
               future = FutureUtils.transformAsync(future, new CaptureCallback(9, wrapper), DirectExecutor.getInstance());
               TaggedHolder listener = new TaggedHolder(completer, setup, 29);
               DirectExecutor executor = DirectExecutor.getInstance();
               future.addListener(new DeliveryTask(future, listener, 0), executor);
            }

            return "ProcessCameraProvider-initializeCameraX";
         }
         case 12: {
            SurfaceRequestInfo request = (SurfaceRequestInfo) this.target;
            ((AtomicReference) this.argument).set(completer);
            return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
         }
         default: {
            TextureViewImpl preview = (TextureViewImpl) this.target;
            Surface surface = (Surface) this.argument;
            AppLog2.debug("TextureViewImpl", "Surface set on Preview.");
            // completer::set is the result callback, so the completer is settled by the surface
            // request's outcome.
            preview.surfaceRequest.provideSurface(surface, DirectExecutor.getInstance(), completer::set);
            return "provideSurface[request=" + preview.surfaceRequest + " surface=" + surface + "]";
         }
      }
   }

   @Override
   public int write(byte[] data, int offset, int length) {
      BookPcmPlayer player = (BookPcmPlayer) this.target;
      SampleWindow samples = (SampleWindow) this.argument;
      // non-blocking write; a complete write is counted in 16-bit samples
      int written = ((AudioTrack) player.track.target).write(data, offset, length, 1);
      // Only a positive, even count no larger than length is counted. Writing 4096 bytes adds 2048
      // samples and 2048 of 4096 adds 1024, while 4095 or a negative error code adds nothing; the
      // raw count is returned either way.
      if (written > 0 && written <= length && written % 2 == 0) {
         samples.addBytes(written / 2, true);
      }

      return written;
   }
}
