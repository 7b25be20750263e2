/*
 * Bound to one controller and the player it was created for, so errors from a player the
 * controller has since replaced are ignored.
 */
package unnamed;

import android.media.MediaPlayer;

/** Ends playback as failed when the controller's current player reports an error. */
public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlaybackController controller;
    public final MediaPlayer player;

    public ErrorListener(AudioPlaybackController controller, MediaPlayer player) {
        this.controller = controller;
        this.player = player;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Compares references, so a listener left on an earlier player can't stop the current
        // playback.
        if (controller.player == player) {
            controller.stopPlayback(true);
        }
        // Returns true even when the player is stale, which marks the error as handled.
        return true;
    }
}
