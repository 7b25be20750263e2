/*
 * Drives a full-screen flash on a FlashView. put saves the view's current brightness, raises it to
 * full and fades the view in, then hands the callback to a completion task when the fade ends.
 * clear stops any fade, hides the view and restores the saved brightness. The animator field lets
 * either call cancel a fade still running.
 */
package unnamed;

import android.animation.ValueAnimator;

import java.util.Objects;

public final class ScreenFlashController implements Store {
   public final FlashView view;
   public ValueAnimator animator;
   public float savedAlpha;

   public ScreenFlashController(FlashView view) {
      this.view = view;
   }

   @Override
   public final void put(long expirationMillis, CompletionCallback2 callback) {
      AppLog.debug("ScreenFlashView", "");
      FlashView view = this.view;
      this.savedAlpha = FlashView.getBrightness(view);
      FlashView.setBrightness(view, 1.0F);
      ValueAnimator previous = this.animator;
      if (previous != null) {
         previous.cancel();
      }

      // The callback must be non-null; by this point brightness has already been raised and any
      // earlier fade cancelled.
      Objects.requireNonNull(callback);
      DispatchTask2 onDone = new DispatchTask2(27, callback);

      AppLog.debug("ScreenFlashView", "animateToFullOpacity");
      ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0F, 1.0F);
      fadeIn.setDuration(view.getVisibilityRampUpAnimationDurationMillis());
      fadeIn.addUpdateListener(new AnimatorUpdateDispatcher(5, view));
      fadeIn.addListener(new AnimatorListener(onDone));
      fadeIn.start();
      this.animator = fadeIn;
   }

   @Override
   public final void clear() {
      AppLog.debug("ScreenFlashView", "");
      ValueAnimator current = this.animator;
      if (current != null) {
         current.cancel();
         this.animator = null;
      }

      this.view.setAlpha(0.0F);
      FlashView.setBrightness(this.view, this.savedAlpha);
   }
}
