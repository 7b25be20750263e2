/*
 * Lets the user drag this layout sideways and release to dismiss it. onInterceptTouchEvent watches
 * each gesture from its down event and claims it once horizontal motion clearly dominates.
 * onTouchEvent then maps the finger offset to a 0–1 progress, which setProgress applies as
 * translation and reports to backHandler. On release, settle animates to 1 (dismiss) or 0. While
 * settleAnimator is set every touch is swallowed.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.util.function.Consumer;

public final class SwipeDismissLayout extends LinearLayout {
    public final Runnable onSwiped;
    public final int touchSlop;
    public final float minDismissDistance;
    public ValueAnimator settleAnimator;
    public float rawDownX;
    public float rawDownY;
    public float currentProgress;
    // Run instead of onSwiped when a leftward swipe is committed.
    public ActionRunnable swipeAction;
    public Consumer backHandler;
    public boolean swiping;
    public boolean tracking;
    // 1 for a swipe to the right, -1 for a swipe to the left.
    public int direction = 1;

    public SwipeDismissLayout(MainActivity activity, Runnable onSwiped) {
        super(activity);
        this.onSwiped = onSwiped;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        // 72 dp in pixels, for example 216 px at density 3.
        this.minDismissDistance = 72 * getResources().getDisplayMetrics().density;
    }

    public final void reset() {
        if (settleAnimator != null) {
            // Listeners are removed before cancel so the cancelled animation's end action does not
            // run.
            settleAnimator.removeAllListeners();
            settleAnimator.cancel();
            settleAnimator = null;
        }

        tracking = false;
        swiping = false;

        if (currentProgress > 0 && currentProgress < 1 && backHandler != null) {
            backHandler.accept(0f);
        }

        currentProgress = 0;
    }

    public final void settle(boolean commit) {
        tracking = false;
        swiping = false;
        final float target = commit ? 1 : 0;

        // With animators disabled, the progress jumps to its end and the callback runs at once: a
        // committed leftward swipe runs swipeAction when set, and every other commit runs
        // onSwiped.
        if (!ValueAnimator.areAnimatorsEnabled()) {
            setProgress(target);

            if (commit) {
                if (direction < 0 && swipeAction != null) {
                    swipeAction.run();
                    return;
                }

                onSwiped.run();
            }

            return;
        }

        settleAnimator = ValueAnimator.ofFloat(currentProgress, target);
        settleAnimator.setDuration(commit ? 240 : 200);
        settleAnimator.setInterpolator(new DecelerateInterpolator(1.5f));
        settleAnimator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        settleAnimator.addListener(new AnimatorEndAction(this, commit, 1));
        settleAnimator.start();
    }

    public final void setProgress(float progress) {
        currentProgress = progress;
        setTranslationX(progress * getWidth() * direction);

        if (backHandler != null) {
            // The value is signed, so a leftward drag halfway reports -0.5.
            backHandler.accept(direction * progress);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (settleAnimator != null) {
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                rawDownX = event.getRawX();
                rawDownY = event.getRawY();
                currentProgress = 0;
                direction = 1;
                tracking = true;
                swiping = false;
                return false;

            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }

                final float dx = event.getRawX() - rawDownX;
                final float dy = event.getRawY() - rawDownY;

                // A mostly vertical move past the slop, a leftward move with no swipeAction, or a
                // hold past the long-press timeout abandons the gesture until the next down.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                    tracking = false;
                    return false;
                }

                if (dx < -touchSlop && swipeAction == null) {
                    tracking = false;
                    return false;
                }

                if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                    tracking = false;
                    return false;
                }

                // With a slop of 8 px, dx 20 and dy 10 qualify, because 20 > 16 and 20 > 15.
                if (Math.abs(dx) > touchSlop * 2 && Math.abs(dx) > Math.abs(dy) * 1.5f) {
                    direction = dx < 0 ? -1 : 1;
                    swiping = true;
                    return true;
                }
                return false;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
                tracking = false;
                return false;

            default:
                return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (settleAnimator != null) {
            return true;
        }

        if (!swiping) {
            // Events that arrive here before a swipe is claimed, for example when no child took
            // the down, go through the intercept logic so detection still starts.
            onInterceptTouchEvent(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping && tracking) {
                    final float width = Math.max(1, getWidth());
                    // A 100 px leftward drag on a 400 px view with direction -1 gives 0.25. The
                    // width floor of 1 avoids dividing by zero before layout.
                    float progress = (event.getRawX() - rawDownX) * direction / width;
                    progress = Math.max(0, Math.min(1, progress));
                    setProgress(progress);
                }
                return true;

            case MotionEvent.ACTION_UP:
                final boolean shouldDismiss;

                if (swiping && tracking) {
                    final float dx = event.getRawX() - rawDownX;
                    final float dy = event.getRawY() - rawDownY;
                    final float maxDistance = getWidth();
                    // The threshold is the larger of minDismissDistance and a quarter of the
                    // width: at 1080 px and density 3 it is max(216, 270) = 270 px. The end point
                    // must also still be mostly horizontal.
                    final float threshold = Math.max(minDismissDistance, maxDistance * 0.25f);
                    shouldDismiss = dx * direction >= threshold && dx * direction > Math.abs(dy) * 1.5f;
                } else {
                    shouldDismiss = false;
                }

                if (swiping) {
                    settle(shouldDismiss);
                }

                tracking = false;
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                // A cancel or a second finger always springs back rather than dismissing.
                if (swiping) {
                    settle(false);
                }

                tracking = false;
                return true;

            default:
                return true;
        }
    }
}
