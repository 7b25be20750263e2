/*
 * Listener a LoadingImageView attaches to its animator so the view's animatorSet field is reset
 * when that animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

// Drops the owner's reference to its animator once that animator finishes.
public final class AnimatorCleanupListener extends AnimatorListenerAdapter {
    public final LoadingImageView owner;

    public AnimatorCleanupListener(LoadingImageView loadingImageView) {
        this.owner = loadingImageView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        LoadingImageView loadingImageView = this.owner;
        // Identity check: if a newer animator was assigned after this one started, the field keeps
        // it.
        if (loadingImageView.animatorSet == animator) {
            loadingImageView.animatorSet = null;
        }
    }
}
