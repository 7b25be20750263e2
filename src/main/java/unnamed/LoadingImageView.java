/*
 * Image view that shows one fixed drawable and plays a small motion animation picked by an integer
 * mode. setState resets every transform, cancels any running animation and starts a new one unless
 * the view is compact or animators are disabled; attaching to a window restarts the current mode
 * and detaching cancels it. Size changes move the pivot near the bottom so scaling and rotation
 * anchor there.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.calnomex.livevoiceinterpreter.R;

public final class LoadingImageView extends ImageView {

    /**
     * Current mode; 0 only before the first setState, since setState turns 0 into 1.
     */
    public int state;
    /**
     * The running animation, kept so it can be cancelled before another starts or on detach.
     */
    public AnimatorSet animatorSet;
    public boolean compact;

    /**
     * Converts dp to pixels by display density, e.g. 8 at density 2.0 gives 16 pixels.
     */
    public final float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public final void setState(int mode) {
        int safeMode = mode == 0 ? 1 : mode;
        // Asking for the mode already shown does nothing, so a running loop is not restarted.
        if (this.state == safeMode) {
            return;
        }

        this.state = safeMode;
        animate().cancel();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        // Clears any transform an interrupted animation may have left, so the next one starts from
        // rest.
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
        setRotation(0f);
        setImageResource(R.drawable.labubu_brand_current);

        // With compact set or animators turned off system-wide, the image stays still at full
        // opacity.
        if (compact || !ValueAnimator.areAnimatorsEnabled()) {
            setAlpha(1f);
            return;
        }

        // Only labels 0, 1, 3, 4, 6 and 7 animate; any other value leaves the image still.
        switch (CameraStateUtils.decrement(safeMode)) {
            // Endless slow breathing: the scale grows slightly, Y more than X, and reverses every
            // 2400 ms.
            case 0: {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 1f, 1.012f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1f, 1.018f);
                for (ObjectAnimator animator : new ObjectAnimator[]{scaleX, scaleY}) {
                    animator.setDuration(2400L);
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                }
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleX, scaleY);
                animatorSet.start();
                break;
            }
            case 1: {
                // Hop: starts 7 dp low, rises to 8 dp above rest while stretching, then settles,
                // all in 460 ms.
                ObjectAnimator scaleYBounce = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.97f, 1.03f, 1f);
                ObjectAnimator translateY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y,
                        dp(7f), -dp(8f), 0f);
                playPair(scaleYBounce, translateY, 460L);
                break;
            }
            case 3: {
                ObjectAnimator rotate = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -3f, 0f);
                ObjectAnimator translateX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X,
                        0f, -dp(4f), 0f);
                playPair(rotate, translateX, 560L);
                break;
            }
            case 4: {
                ObjectAnimator rotate = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 3.5f, 0f);
                ObjectAnimator translateY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y,
                        0f, dp(3f), 0f);
                playPair(rotate, translateY, 300L);
                break;
            }
            // Endless sway between -2.5 and 2.5 degrees, reversing every 1600 ms.
            case 6: {
                ObjectAnimator rotate = ObjectAnimator.ofFloat(this, View.ROTATION, -2.5f, 2.5f);
                rotate.setDuration(1600L);
                rotate.setRepeatMode(ValueAnimator.REVERSE);
                rotate.setRepeatCount(ValueAnimator.INFINITE);
                rotate.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet = new AnimatorSet();
                animatorSet.play(rotate);
                animatorSet.start();
                break;
            }
            case 7: {
                ObjectAnimator rotate = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -4f, 6f, -3f, 0f);
                ObjectAnimator translateY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y,
                        0f, dp(2f), 0f);
                playPair(rotate, translateY, 400L);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Plays both animators together over the shared duration with ease-in-out timing, storing the
     * set so setState and detach can cancel it.
     */
    public final void playPair(ObjectAnimator rotate, ObjectAnimator translateY, long duration) {
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotate, translateY);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorCleanupListener(this));
        animatorSet.start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        int pendingMode = state;
        // Zeroes the mode first so setState does not skip the call as unchanged, and the animation
        // restarts after reattach.
        state = 0;
        setState(pendingMode == 0 ? 1 : pendingMode);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops any animation so it does not keep running after the view leaves the window.
        animate().cancel();
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Pivot at half width and 80% of height, e.g. a 200x300 view pivots at (100, 240).
        setPivotX(w * 0.5f);
        setPivotY(h * 0.80f);
    }

    public LoadingImageView(Context context) {
        super(context);
    }
}
