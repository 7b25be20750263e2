/*
 * Scrolls the transcript panel's scroll view to the bottom when posted, unless the panel is closed
 * or being touched, and then turns auto-scroll back on.
 */
package unnamed;

/**
 * Moves the transcript to its end: kind 0 jumps there, kind 1 scrolls smoothly.
 */
public final class PanelScrollTask implements Runnable {
    public final ScrollingTextPanel panel;
    public final int kind;

    public PanelScrollTask(ScrollingTextPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Skipping while a finger is down keeps this task from pulling the view away from where
        // the user is dragging.
        if (panel.closed || panel.touching) {
            return;
        }
        int end = panel.getScrollableHeight();
        // Any kind other than 0 scrolls smoothly.
        if (kind == 0) {
            panel.scrollView.scrollTo(0, end);
        } else {
            panel.scrollView.smoothScrollTo(0, end);
        }
        panel.autoScroll = true;
    }
}
