/*
 * An audio focus listener that flags a playback session as having lost focus and wakes whatever
 * waits on the player's lock.
 */
package unnamed;

import android.media.AudioManager;

/**
 * Audio focus changes for a book playback: any loss marks the playback, and the player loop then
 * ends it as failed.
 */
public final class FocusChangeHandler implements AudioManager.OnAudioFocusChangeListener {
    public final BookPcmPlayer player;
    public final AudioChunk2 session;
    public final int kind;

    public FocusChangeHandler(BookPcmPlayer player, AudioChunk2 session, int kind) {
        this.player = player;
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // AudioManager reports gains as positive and every loss, including a duckable one, as
        // negative, so only losses get past here.
        if (focusChange >= 0) {
            return;
        }
        // The flag is set under player.lock and notifyAll wakes threads waiting on that lock so
        // they see the change.
        synchronized (player.lock) {
            session.focusLost = true;
            player.lock.notifyAll();
        }
    }
}
