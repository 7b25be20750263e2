/*
 * Connects MediaPlayer's prepared callback to the playback controller and ignores players that
 * have since been replaced.
 */
package unnamed;

import android.media.MediaPlayer;

/** Starts a prepared player, if it is still the controller's current one, then runs onPrepared. */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final AudioPlaybackController controller;
    public final MediaPlayer player;
    public final Runnable onPrepared;

    public PreparedListener(AudioPlaybackController controller, MediaPlayer player, Runnable onPrepared) {
        this.controller = controller;
        this.player = player;
        this.onPrepared = onPrepared;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The stored player, not mp, is compared, so a player swapped out while preparing is never
        // started.
        if (controller.player != player) {
            return;
        }
        try {
            player.start();
        } catch (RuntimeException e) {
            controller.stopPlayback(true);
            return;
        }
        // onPrepared may be null.
        if (onPrepared != null) {
            onPrepared.run();
        }
    }
}
