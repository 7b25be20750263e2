/*
 * Redoes size-dependent home-screen layout only when the watched view's width or height really
 * changed. The kind fixed at construction picks which set of MainActivity updates runs.
 */
package unnamed;

import android.view.View;

import com.calnomex.livevoiceinterpreter.MainActivity;

/**
 * Size changes on the home screen. Kind 0 (control panel): the filled panel's scroll padding and
 * the transcript height follow its height. Kind 1 (home frame): insets, the video frame and the
 * scroll content are laid out again for the new size.
 */
public final class MainLayoutListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;
    public final int kind;

    public MainLayoutListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Moves that keep the size return early; e.g. a view shifting from left 0 to 10 with its
        // width of 300 kept triggers nothing.
        if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) {
            return;
        }
        MainActivity activity = this.activity;
        if (kind == 0) {
            // The work is posted so the padding and height changes happen after the current layout
            // pass, not during it.
            view.post(() -> {
                if (activity.bottomPanelFilled) {
                    // Only a filled panel reserves room: the bottom padding is the panel's current
                    // height plus ui.dp(14), so the last scroll content can scroll clear of the
                    // panel.
                    activity.contentScroll.setPadding(0, 0, 0, activity.controlPanel.getHeight() + activity.ui.dp(14));
                }
                activity.updateTranscriptHeight();
            });
        } else {
            // Transcript height is updated last in both branches, after the other sizes in that
            // branch are set.
            view.post(() -> {
                activity.applyInsets();
                activity.updateScrollContentHeight();
                activity.updateTranscriptHeight();
            });
        }
    }
}
