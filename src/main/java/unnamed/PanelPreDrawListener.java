/*
 * Registered for a single frame: on the first pre-draw it unregisters itself, clears the panel's
 * reference if that still points here, and then posts either the stick or the scroll runnable.
 */
package unnamed;

import android.view.ViewTreeObserver;

/**
 * Runs once after new transcript text is laid out. Following text scrolls on to the end; the
 * first text after the placeholder jumps there; a reader who scrolled up keeps the position.
 */
public final class PanelPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ScrollingTextPanel panel;
    public final String text;
    public final boolean hadText;
    public final int previousScrollable;

    public PanelPreDrawListener(ScrollingTextPanel panel, String text, boolean hadText, int previousScrollable) {
        this.panel = panel;
        this.text = text;
        this.hadText = hadText;
        this.previousScrollable = previousScrollable;
    }

    @Override
    public final boolean onPreDraw() {
        ViewTreeObserver observer = panel.scrollView.getViewTreeObserver();
        if (observer.isAlive()) {
            // Only a live observer can remove listeners; a dead one is skipped instead of throwing
            // IllegalStateException.
            observer.removeOnPreDrawListener(this);
        }
        // Cleared only if no newer listener has replaced this one.
        if (panel.preDrawListener == this) {
            panel.preDrawListener = null;
        }
        if (panel.closed || !panel.autoScroll) {
            // Returning true lets the frame draw in every case.
            return true;
        }
        // Jumps to the end when there was no text before or the scrollable height shrank, e.g.
        // from 800 to 300 px; otherwise scrolls on.
        if (!hadText || panel.getScrollableHeight() < previousScrollable) {
            panel.scrollView.post(panel.stickRunnable);
        } else {
            panel.scrollView.post(panel.scrollRunnable);
        }
        return true;
    }
}
