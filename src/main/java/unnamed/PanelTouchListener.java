/*
 * Tracks finger contact on the transcript panel so that scroll tasks stay off while the user
 * drags, and re-evaluates auto-scroll when the contact ends.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Marks the transcript panel as touched while a finger is down; on release the auto-scroll flag
 * follows where the user left the scroll position.
 */
public final class PanelTouchListener implements View.OnTouchListener {
    public final ScrollingTextPanel panel;
    public final UiFactory ui;

    public PanelTouchListener(ScrollingTextPanel panel, UiFactory ui) {
        this.panel = panel;
        this.ui = ui;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            panel.touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // CANCEL is handled like UP, so touching cannot stay true after an interrupted
            // gesture.
            panel.touching = false;
            panel.updateAutoScrollFlag();
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls and flings
        // normally.
        return false;
    }
}
