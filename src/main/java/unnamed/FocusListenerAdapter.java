/*
 * Runs a DeferredAction on whichever thread delivers the focus change.
 */
package unnamed;

import android.media.AudioManager;

/** Runs the action when the audio focus is lost, for good or for a while. */
public final class FocusListenerAdapter implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;
    public final DeferredAction action;

    public FocusListenerAdapter(int kind, DeferredAction action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every negative change, duckable loss included, runs the action again each time it is
        // reported.
        if (focusChange < 0) {
            action.run();
        }
    }
}
