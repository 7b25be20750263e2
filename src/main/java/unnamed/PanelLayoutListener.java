/*
 * Reacts only to real size changes of the view it is attached to, then posts the panel's
 * stick-to-end runnable.
 */
package unnamed;

import android.view.View;

/**
 * Keeps the transcript at its end when the text (kind 0) or the scroll view (kind 1) changes size.
 */
public final class PanelLayoutListener implements View.OnLayoutChangeListener {
    public final ScrollingTextPanel panel;
    public final int kind;

    public PanelLayoutListener(ScrollingTextPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A relayout that keeps width and height returns early, so repositioning alone never
        // triggers a scroll.
        if (bottom - top == oldBottom - oldTop && right - left == oldRight - oldLeft) {
            return;
        }
        // Posted rather than run now so layout finishes first; nothing happens once the panel is
        // closed or auto-scroll is off.
        if (!panel.closed && panel.autoScroll) {
            panel.scrollView.post(panel.stickRunnable);
        }
    }
}
