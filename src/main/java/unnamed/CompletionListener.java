/*
 * Bound to one MediaPlayer at creation. On completion it stops the controller only if that player
 * is still the controller's current one, so a replaced player finishing late does not end newer
 * playback.
 */
package unnamed;

import android.media.MediaPlayer;

/** Ends playback normally when the controller's current player reaches the end. */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlaybackController controller;
    public final MediaPlayer player;

    public CompletionListener(AudioPlaybackController controller, MediaPlayer player) {
        this.controller = controller;
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (controller.player == player) {
            controller.stopPlayback(false);
        }
    }
}
