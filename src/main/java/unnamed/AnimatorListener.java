/*
 * An adapter that ignores every callback except the end. Animator also calls onAnimationEnd after
 * a cancel, so the action runs on both.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Runs an action once the animation has ended. */
public final class AnimatorListener extends AnimatorListenerAdapter {
    public final Runnable onEnd;

    public AnimatorListener(Runnable onEnd) {
        this.onEnd = onEnd;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        onEnd.run();
    }
}
