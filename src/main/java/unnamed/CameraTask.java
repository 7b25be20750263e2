/*
 * Serves three roles, chosen by the interface method called and the target's type: a
 * capture-result step for a CaptureState, a frame listener for a BookCameraController, and a task
 * that erases one credential slot from a Context's preferences. The mode field is the autofocus
 * mode, the controller generation or the slot index in those roles, so each target must be paired
 * with the matching meaning.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.TotalCaptureResult;
import android.os.SystemClock;
import android.util.Log;

public final class CameraTask implements ResultFunction, ImageListener, Listener {
   public final Object target;
   public final int mode;

   public CameraTask(int mode, Object target) {
      this.target = target;
      this.mode = mode;
   }

   @Override
   public CaptureSequence apply(Object value) {
      CaptureState state = (CaptureState)this.target;
      TotalCaptureResult result = (TotalCaptureResult)value;
      // Once focus is complete for this mode, the state's timeout becomes 5 s (5,000,000,000 ns)
      // before the result goes to the pipeline.
      if (AutoFocusCheck.isComplete(this.mode, result)) {
         state.timeoutNanos = 5000000000L;
      }

      return state.pipeline.process(result);
   }

   @Override
   public void onResult(CameraImage image) {
      BookCameraController controller = (BookCameraController)this.target;
      int generation = this.mode;
      DiagnosticSession diagnosticSession = controller.diagnosticSession;
      try {
         // Example: the last kept frame was at 1,000 ms. In fast mode a frame at 1,050 ms is
         // dropped (50 < 70) and one at 1,080 ms is kept. Outside fast mode, quality is the
         // minimum gap in ms.
         long elapsedRealtime = SystemClock.elapsedRealtime();
         // Skip frames that are stale or arrive faster than the current frame interval
         if (!controller.running || controller.closed || controller.generation != generation
               || elapsedRealtime - controller.frameUpdatedMs < (controller.fastMode ? 70 : controller.quality)) {
            return;
         }
         Bitmap bitmap = ImageConversions.toBitmap(image);
         Rect rect = image.getCropRect();
         Matrix matrix = new Matrix();
         matrix.postRotate(image.imageInfo.getRotationDegrees());
         Bitmap rotated = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height(), matrix, true);
         // createBitmap may return its source, so the original is recycled only when a new bitmap
         // was made.
         if (rotated != bitmap) {
            bitmap.recycle();
         }
         synchronized (controller) {
            // Checked again under the lock because the controller may have stopped or changed
            // generation during conversion.
            if (!controller.running || controller.generation != generation) {
               rotated.recycle();
               return;
            }
            Bitmap previous = controller.latestBitmap;
            if (previous != null) {
               previous.recycle();
            }
            long lastFrameTime = controller.frameUpdatedMs;
            // A zero timestamp means this is the first kept frame, so the event is logged once.
            if (lastFrameTime == 0L && diagnosticSession != null) {
               diagnosticSession.logStageEvent("camera", "", 0L, 1L, 0L, 0L, "none", 0);
            }
            controller.latestBitmap = rotated;
            controller.frameUpdatedMs = elapsedRealtime;
            controller.frameCount += 1L;
            image.imageInfo.markUsed();
         }
      } catch (RuntimeException e) {
         if (diagnosticSession != null) {
            diagnosticSession.recordFailure(e, "camera");
         }
         Log.w("VisionTranslation", "camera_frame_unavailable=" + e.getClass().getSimpleName());
         return;
      } finally {
         image.close();
      }
   }

   @Override
   public boolean run() {
      Context context = (Context)this.target;
      int slot = this.mode;
      ApiKeyStore.checkSlot(slot);
      synchronized (ApiKeyStore.LOCK) {
         // When the store is locked nothing is removed and false is returned. Otherwise commit()
         // writes synchronously and its result is returned, and slot 0 also drops the unprefixed
         // keys.
         if (!ApiKeyStore.isLocked(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("gemini_credentials", 0).edit()
                  .remove(ApiKeyStore.slotKey(slot, "ciphertext")).remove(ApiKeyStore.slotKey(slot, "")).remove(ApiKeyStore.slotKey(slot, "validation_state"))
                  .remove(ApiKeyStore.slotKey(slot, "note"));
            if (slot == 0) {
               editor.remove("ciphertext").remove("").remove("validation_state");
            }
            return editor.commit();
         }
      }
      return false;
   }
}
