/*
 * Routes ValueAnimator frame updates to one of several views, drawables or helpers, chosen by the
 * integer kind fixed at construction. For most kinds, each frame reads the animator's current
 * Float value, stores it in the target, then requests a redraw or calls the target's own setter.
 * The target is cast according to kind without a check, so it must be of the matching type.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimatorUpdateDispatcher implements ValueAnimator.AnimatorUpdateListener {
   public final int kind;
   public final Object target;

   public AnimatorUpdateDispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      // A target that does not match its kind throws ClassCastException on the first update; any
      // kind outside 0 to 7 falls to the default case.
      switch (this.kind) {
         case 0:
            ScanOverlayView overlayView = (ScanOverlayView)this.target;
            overlayView.sweepProgress = (Float)animation.getAnimatedValue();
            overlayView.invalidate();
            break;
         case 1:
            ScanLayout scanLayout = (ScanLayout)this.target;
            AnimatedDrawable drawable = scanLayout.spinnerDrawable;
            drawable.progress = (Float)animation.getAnimatedValue();
            drawable.invalidateSelf();
            break;
         case 2:
            WorldSceneView worldSceneView = (WorldSceneView)this.target;
            worldSceneView.progress = (Float)animation.getAnimatedValue();
            worldSceneView.invalidate();
            break;
         case 3:
            WorldSceneView view = (WorldSceneView)this.target;
            // When the system has animations turned off, this kind does not apply the value: it
            // cancels the view's own animator, if any, and resets progress to 0 so the view draws
            // its start state.
            if (!ValueAnimator.areAnimatorsEnabled()) {
               ValueAnimator runningAnimator = view.animator;
               if (runningAnimator != null) {
                  runningAnimator.cancel();
               }

               view.progress = 0.0F;
               view.invalidate();
               break;
            }

            view.progress = (Float)animation.getAnimatedValue();
            view.invalidate();
            break;
         case 4:
            SwipePanel swipePanel = (SwipePanel)this.target;
            float offset = (Float)animation.getAnimatedValue();
            swipePanel.applyOffset(offset);
            break;
         case 5:
            FlashView flashView = (FlashView)this.target;
            // Kind 5 logs the value and then applies it as the view's alpha, not as a progress
            // field.
            AppLog2.debug("ScreenFlashView", "animateToFullOpacity: value = " + (Float)animation.getAnimatedValue());
            flashView.setAlpha((Float)animation.getAnimatedValue());
            break;
         case 6:
            SlideToggleView toggleView = (SlideToggleView)this.target;
            toggleView.progress = (Float)animation.getAnimatedValue();
            toggleView.invalidate();
            break;
         case 7:
            SwipeDismissLayout dismissLayout = (SwipeDismissLayout)this.target;
            float fraction = (Float)animation.getAnimatedValue();
            dismissLayout.setProgress(fraction);
            break;
         default:
            // The default case stores progress on the helper but invalidates the holder it belongs
            // to, since the helper itself is not what gets drawn.
            ViewHolderAnimator holderAnimator = (ViewHolderAnimator)this.target;
            holderAnimator.progress = (Float)animation.getAnimatedValue();
            CheckableViewHolder holder = holderAnimator.holder;
            holder.invalidate();
      }

   }
}
