/*
 * Filters camera capture results and completes a future with a result that passes an auto-focus
 * convergence check. The config's kind selects the check, and with no config every result is
 * accepted. The constructor links a completer to its future before any result can arrive.
 */
package unnamed;

import android.hardware.camera2.TotalCaptureResult;

public final class CaptureResultMatcher implements CaptureResultFilter {
   public final AppLog config;
   public final CompletionCallback pipeline;
   public final CompleterFuture errorHandler;

   public CaptureResultMatcher(AppLog config) {
      // The completer and its future point at each other, so completing through the completer
      // settles the future held in errorHandler.
      CompletionCallback completer = new CompletionCallback();
      completer.cancellationFuture = new SettableFuture();
      CompleterFuture future = new CompleterFuture(completer);
      completer.future = future;

      try {
         completer.tag = "";
      } catch (Exception e) {
         future.setException(e);
      }

      this.pipeline = completer;
      this.errorHandler = future;
      this.config = config;
   }

   @Override
   public final boolean accepts(TotalCaptureResult result) {
      AppLog config = this.config;
      if (config != null) {
         boolean matches;
         // Kinds 8 and 10 run the convergence check with false; every other kind runs it with
         // true.
         switch (config.kind) {
            case 8:
            case 10:
               matches = AutoFocusCheck.isConverged(result, false);
               break;
            default:
               matches = AutoFocusCheck.isConverged(result, true);
         }

         if (!matches) {
            return false;
         }
      }

      // Hands the accepted result to the completer; returning true tells the caller that this
      // result matched.
      this.pipeline.set(result);
      return true;
   }
}
