/*
 * One listener class for two buttons; after the view is destroyed, clicks do nothing. Kind 0 calls
 * setHistoryMode with the negation of replayMode; any other kind replays originalText, passing
 * replayButton twice and the label 原声.
 */
package unnamed;

import android.view.View;

/**
 * Travel view buttons: 0 opens or closes the history, 1 replays the original audio of the current
 * subtitle.
 */
public final class ClickAction implements View.OnClickListener {
    public final LiveInterpreterView view;
    public final int kind;

    public ClickAction(LiveInterpreterView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onClick(View clicked) {
        LiveInterpreterView view = this.view;
        if (view.destroyed) {
            return;
        }
        if (kind == 0) {
            view.setHistoryMode(!view.replayMode);
        } else {
            view.startReplay(view.originalText, false, view.replayButton, view.replayButton, "原声");
        }
    }
}
