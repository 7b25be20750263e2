/*
 * Receives signed swipe progress and sets the previous page's visibility, opacity and offset; the
 * sign is dropped, so either direction behaves the same.
 */
package unnamed;

import android.view.View;

import com.calnomex.livevoiceinterpreter.MainActivity;

import java.util.function.Consumer;

/**
 * Follows a swipe-back on a page: the page underneath shows through, sliding in from a quarter
 * width behind, and hides again when the swipe is let go.
 */
public final class PanelBackHandler implements Consumer {
    public final MainActivity activity;
    public final View panel;
    public final View previous;

    public PanelBackHandler(MainActivity activity, View panel, View previous) {
        this.activity = activity;
        this.panel = panel;
        this.previous = previous;
    }

    @Override
    public final void accept(Object value) {
        // The value must be a Float, or this throws ClassCastException.
        float progress = Math.abs((Float) value);
        if (progress > 0.0F) {
            previous.setVisibility(View.VISIBLE);
            previous.setAlpha(1.0F);
            // Runs from a quarter width left at the start to zero at full progress: 0.5 on a 400
            // px page gives -50 px.
            previous.setTranslationX(-(1.0F - progress) * previous.getWidth() * 0.25F);
        } else {
            // Only progress of exactly zero hides the page.
            TransitionCanceller.hideView(previous);
        }
    }
}
