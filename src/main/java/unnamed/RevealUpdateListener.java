/*
 * Per-frame animator listener copying the animated integer into a drawable's level.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Drives the replay mark's highlight (its level, 0–1000) and redraws the text holding it.
 */
public final class RevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;
    public final Drawable mark;

    public RevealUpdateListener(TextView textView, Drawable mark) {
        this.textView = textView;
        this.mark = mark;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integers, as ValueAnimator.ofInt does; any other type fails the
        // cast.
        mark.setLevel((Integer) animation.getAnimatedValue());
        // Invalidating the TextView makes it draw the new level.
        textView.invalidate();
    }
}
