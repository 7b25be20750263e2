/*
 * Runs a follow-up step when an animation ends, choosing the step by kind. Kind 0 passes the
 * stored visible flag to a SwipePanel's finish. Any other kind treats the target as a
 * SwipeDismissLayout, clears its settle animator and, only when visible is true, runs one of its
 * two callbacks.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndAction extends AnimatorListenerAdapter {

    /**
     * Cast to SwipePanel when kind is 0 and to SwipeDismissLayout otherwise, so a target of the
     * other type throws ClassCastException when the animation ends.
     */
    public final Object target;
    public final boolean visible;
    public final int kind;

    
    public AnimatorEndAction(Object target, boolean visible, int kind) {
        this.kind = kind;
        this.target = target;
        this.visible = visible;


    }

    @Override
    public final void onAnimationEnd(final Animator animator) {

        switch (kind){

            case 0:
            {
                SwipePanel swipePanel = (SwipePanel) target;
                boolean expanded = visible;
                swipePanel.finish(expanded);

               break ;

            }

           default: {

               SwipeDismissLayout  swipeDismissLayout = (SwipeDismissLayout) target;
               boolean visible = this.visible;

                // Cleared whether or not visible is set, before either callback runs.
                swipeDismissLayout.settleAnimator = null;
                if (visible) {
                    // A negative direction runs swipeAction when it is set; a null swipeAction, or
                    // a direction of zero or more, runs onSwiped instead.
                    if (swipeDismissLayout.direction < 0 && swipeDismissLayout.swipeAction != null) {
                        swipeDismissLayout.swipeAction.run();
                    } else {
                        swipeDismissLayout.onSwiped.run();
                    }
                }


                break;
            }
        }
    }
}
